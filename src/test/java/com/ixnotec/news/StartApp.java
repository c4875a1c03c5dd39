/*
 * Robolectric run that opens the launcher activity, presses the guide's button if the activity
 * stays open, then opens whichever activity was started next, printing each screen's visible text.
 */
package com.ixnotec.news;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnotec.news.activity.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): launches the launcher activity, as the device would, against the running
 * stand-in server and prints what the shown screens say.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.setupActivity(NavigationActivity.class);
        show(activity);
        if (!activity.isFinishing()) {
            // the user's first step: 立即体验 on the guide
            activity.findViewById(R.id.tv_open).performClick();
        }
        // Reads the intent started by either path and launches its class the same way.
        String next = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        show(Robolectric.setupActivity(Class.forName(next).asSubclass(Activity.class)));
    }

    private static void show(Activity activity) throws InterruptedException {
        // Thirty rounds of a 100 ms sleep followed by idling the main looper, about 3 s, let
        // replies on OkHttp threads arrive and their posted deliveries run before printing.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView with text prints, including subclasses such as buttons.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
