/*
 * Tests the first-launch guide: four pages, where the button on the last page finishes the guide,
 * stores FIRST_IN as false and starts MainActivity. Shared preferences persist within one test, so
 * a later NavigationActivity sees the stored flag and forwards at once. The steps depend on each
 * other, so they form one test.
 */
package com.ixnotec.news.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixnotec.news.R;
import com.ixnotec.news.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Test
    public void firstLaunchShowsGuideThenOpensMainAndLaterLaunchesSkipIt() {
        NavigationActivity guide = Robolectric.setupActivity(NavigationActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // Idling lets the pager add and lay out page 3 before its view is reached.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.tv_open).performClick();
        assertTrue(guide.isFinishing());
        // The default passed here is true, so reading false proves the flag was stored.
        assertFalse(Utility.get(guide, Utility.FIRST_IN, true));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("首页品牌频道我的", text(main, R.id.tv_tab_00) + text(main, R.id.tv_tab_01)
                + text(main, R.id.tv_tab_02) + text(main, R.id.tv_tab_03));

        NavigationActivity again = Robolectric.setupActivity(NavigationActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
