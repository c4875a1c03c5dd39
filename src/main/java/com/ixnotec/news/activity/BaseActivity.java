/*
 * Base for the app's activities: it inflates the subclass layout, binds its views, then hands the
 * launch extras to the subclass, and offers shared helpers for the title bar, the network-error
 * panel, toasts, picture picking and upload, and the user-info and log requests. Subclasses supply
 * getContentLayout and onChildCreate. The title-bar and error-panel helpers look up fixed view
 * ids, so they only work once the layout is set, which onCreate does before onChildCreate.
 */
package com.ixnotec.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnotec.news.entity.UserInfo;
import com.ixnotec.news.http.ApiManager;
import com.ixnotec.news.http.exception.ApiException;
import com.ixnotec.news.http.subscribers.SubscriberListener;
import com.ixnotec.news.picker.PicturePickerActivity;
import com.ixnotec.news.util.Utility;
import com.ixnotec.news.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Title-bar modes passed to initTitleBar: LEFT_BACK for the left slot, RIGHT_TEXT or
     * RIGHT_NONE for the right.
     */
    protected static int LEFT_BACK = 1;
    protected static int RIGHT_TEXT = 2;
    protected static int RIGHT_NONE = 3;

    protected TextView tv_title;
    protected TextView tv_menu;
    protected RelativeLayout rl_back;
    protected RelativeLayout rl_menu;
    protected RelativeLayout rl_net_error;
    protected TextView tv_net_error;

    protected abstract int getContentLayout();

    protected abstract void onChildCreate(Bundle extra);

    /**
     * Callback for uploadSinglePicture: onResponse receives the string the upload endpoint
     * returns.
     */
    public interface UploadListener {
        void onResponse(String url);

        void onError(ApiException e);
    }

    public interface UserListener {
        void onResponse(UserInfo userInfo);

        void onError(ApiException e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: ButterKnife can only bind views after the layout is inflated, and
        // onChildCreate runs last so subclasses see bound fields. Extras are null when the intent
        // carries none.
        setContentView(getContentLayout());
        ButterKnife.bind(this);
        onChildCreate(getIntent().getExtras());
    }

    /**
     * Wires the retry listener to tv_error and keeps rl_net_error for hideLoadError; a layout
     * without tv_error is skipped rather than failing.
     */
    protected void initLoadError(View.OnClickListener reload) {
        rl_net_error = findViewById(R.id.rl_net_error);
        tv_net_error = findViewById(R.id.tv_error);
        if (tv_net_error != null) {
            tv_net_error.setOnClickListener(reload);
        }
    }

    /**
     * Does nothing until initLoadError has found rl_net_error; nothing here makes the panel
     * visible again.
     */
    protected void hideLoadError() {
        if (rl_net_error != null) {
            rl_net_error.setVisibility(View.GONE);
        }
    }

    protected void initTitleBar(int left, int title, int right) {
        initTitleBar(left, getString(title), right);
    }

    /**
     * Requires tv_title, tv_menu, rl_back and rl_menu in the layout. A null title keeps the
     * layout's text, a left value other than LEFT_BACK leaves the back area as the layout defines
     * it, and a right value other than the two known ones leaves the menu area unchanged.
     */
    protected void initTitleBar(int left, String title, int right) {
        tv_title = findViewById(R.id.tv_title);
        tv_menu = findViewById(R.id.tv_menu);
        rl_back = findViewById(R.id.rl_back);
        rl_menu = findViewById(R.id.rl_menu);

        if (title != null) {
            tv_title.setText(title);
        }

        if (left == LEFT_BACK) {
            rl_back.setVisibility(View.VISIBLE);
            rl_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (right == RIGHT_TEXT) {
            rl_menu.setVisibility(View.VISIBLE);
        } else if (right == RIGHT_NONE) {
            rl_menu.setVisibility(View.GONE);
        }
    }

    protected void shortToast(int resId) {
        Utility.shortToast(this, resId);
    }

    /**
     * 选择一张图片，结果在 onActivityResult(1009) 的 "select_result" 中
     */
    protected void selectSinglePicture(Activity activity) {
        // Launched from the given activity, so the result arrives in that activity's
        // onActivityResult, not necessarily this one.
        activity.startActivityForResult(new Intent(activity, PicturePickerActivity.class), 1009);
    }

    /**
     * Posts the file at path under the "file" key to common/upload and passes the returned string
     * to listener.onResponse. On failure SubscriberListener's own handling runs first, then the
     * listener's.
     */
    protected void uploadSinglePicture(String path, final UploadListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("file", new File(path));
        ApiManager.getInstance().requestPost(this, "common/upload", String.class, params, new SubscriberListener<String>() {
            @Override
            public void onNext(String url) {
                listener.onResponse(url);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                listener.onError(e);
            }
        });
    }

    /**
     * Static so it can be called without an activity. Both callbacks are empty, so the caller
     * never learns whether the log request succeeded.
     */
    public static void postCommonLog(Context context, String uid, int jumpType) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("jump_type", jumpType);
        ApiManager.getInstance().requestPost(context, true, "common/log", Object.class, params, new SubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * GET user/info with no parameters; the parsed UserInfo or the error goes straight to the
     * listener, after SubscriberListener's own error handling.
     */
    public static void getUserInfo(Context context, final UserListener listener) {
        ApiManager.getInstance().requestGet(context, true, "user/info", UserInfo.class, null, new SubscriberListener<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                listener.onResponse(userInfo);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                listener.onError(e);
            }
        });
    }
}
