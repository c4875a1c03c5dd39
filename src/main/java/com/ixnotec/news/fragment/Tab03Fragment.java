/*
 * Runs the profile and settings tab: it shows the stored user's avatar and nickname, a
 * message-notification switch kept in preferences, the image cache size with a clear action, and
 * entries to other screens. User data is bound from stored info each time the tab becomes visible,
 * and again from the server when an EventBus string event asks for it. bindUserInfo both writes
 * the user to storage and updates the header, and it logs out when given null. The cache size is
 * measured at creation and measured again only after clearing.
 */
package com.ixnotec.news.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixnotec.news.R;
import com.ixnotec.news.activity.AboutUsActivity;
import com.ixnotec.news.activity.BaseActivity;
import com.ixnotec.news.activity.FeedBackActivity;
import com.ixnotec.news.activity.LoginActivity;
import com.ixnotec.news.activity.MyCommentListActivity;
import com.ixnotec.news.activity.UserInfoActivity;
import com.ixnotec.news.activity.X5WebViewActivity;
import com.ixnotec.news.entity.UserInfo;
import com.ixnotec.news.http.exception.ApiException;
import com.ixnotec.news.util.FileUtil;
import com.ixnotec.news.util.ImageUtil;
import com.ixnotec.news.util.Utility;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的页面
 *
 */
public class Tab03Fragment extends BaseFragment {


    @BindView(R.id.switch_message)
    Switch switchMessage;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_logout)
    TextView tv_logout;
    @BindView(R.id.rl_user_info)
    RelativeLayout rl_user_info;
    @BindView(R.id.rl_feedback)
    RelativeLayout rl_feedback;

    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.rl_give_good)
    RelativeLayout rlGiveGood;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    /**
     * Last measured cache size in MB; it fills the label, and the clear action tests it to decide
     * whether there is anything to delete.
     */
    private double cacheSize;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_tab_03;
    }

    @Override
    protected void onChildCreate(Bundle savedState) {
        // Restores the saved preference, on by default, before the listener is attached, so
        // restoring it neither shows a toast nor writes it back.
        switchMessage.setChecked(Utility.get(getContext(), "sp_message_notify", true));
        switchMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Utility.shortToast(getContext(), "消息通知已打开");
                } else {
                    Utility.shortToast(getContext(), "消息通知已关闭");
                }
                // Each toggle saves the new state under the same key that is read above.
                Utility.put(getContext(), "sp_message_notify", b);
            }
        });


        // size type 3: cache size in MB
        cacheSize = FileUtil.getFileOrFilesSize(FileUtil.getImageCachePath(getContext()), 3);

        // The size becomes text by string concatenation, so a size of 1.5 fills the placeholder as
        // 1.5.
        tvCache.setText(getResources().getString(R.string.text_cache_size, cacheSize + ""));
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Rebinds from stored info whenever the tab becomes visible, so changes saved elsewhere
        // show up.
        refreshUser();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        refreshUser();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so events arrive for the
        // fragment's whole life, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event) {
        Utility.log("=============修改信息成功啦，刷新用户信息");
        if ("event_bus_message_refresh_userinfo".equals(event)) {
            BaseActivity.getUserInfo(getContext(), new BaseActivity.UserListener() {
                @Override
                public void onResponse(UserInfo userInfo) {
                    Utility.log("=============最新用户信息 " + new Gson().toJson(userInfo));
                    bindUserInfo(userInfo);
                }

                @Override
                public void onError(ApiException e) {
                    // A failed fetch keeps the stored info and the login.
                    refreshUser();
                }
            });
        }
    }

    private void refreshUser() {
        // When no user is stored, bindUserInfo logs out and shows the login prompt.
        UserInfo info = Utility.getUserInfo(getContext());
        bindUserInfo(info);
    }

    private void bindUserInfo(UserInfo info) {
        if (info != null) {
            // Saving here means a server result from onEvent is stored before it is displayed.
            Utility.setUserInfo(getContext(), info);
            tv_logout.setVisibility(View.VISIBLE);
            ImageUtil.loadCircleImage(getContext(), info.getGravatar(), iv_icon);
            if (!TextUtils.isEmpty(info.getNickname())) {
                tv_user_name.setText(info.getNickname());
            } else {
                tv_user_name.setText("暂无昵称");
            }
        } else {
            // With no user, the stored login is cleared and the header goes back to the default
            // avatar and login text.
            Utility.logout(getContext());
            tv_logout.setVisibility(View.INVISIBLE);
            iv_icon.setImageResource(R.mipmap.default_user_face);
            tv_user_name.setText(R.string.text_title_user_login);
        }
    }

    @OnClick({R.id.rl_about_us, R.id.rl_give_good, R.id.tv_logout,
            R.id.rl_user_info, R.id.rl_my_comment, R.id.rl_feedback,
            R.id.rl_clear_cache})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_clear_cache:
                // Nothing is deleted when the last measurement was zero or less.
                if (cacheSize <= 0) {
                    Utility.shortToast(getContext(), R.string.text_no_cache);
                    return;
                } else {
                    File imagePath = new File(FileUtil.getImageCachePath(getContext()));
                    FileUtil.deleteFilesByDirectory(imagePath);
                    // The toast reports the size measured before deletion; the label is then
                    // measured again from disk.
                    Utility.shortToast(getContext(), getResources().getString(R.string.text_clear_cache_ok, cacheSize + ""));
                    cacheSize = FileUtil.getFileOrFilesSize(FileUtil.getImageCachePath(getContext()), 3);
                    tvCache.setText(getResources().getString(R.string.text_cache_size, cacheSize + ""));
                }
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.rl_give_good:
                openApplicationMarket("com.ixnotec.news");
                break;
            case R.id.tv_logout:
                // Logout happens only after the dialog is confirmed; bindUserInfo(null) then
                // resets the header.
                Utility.showDialog(getContext(), "确定要退出登录吗？", "确定", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Utility.logout(getContext());
                        bindUserInfo(null);
                    }
                });
                break;
            case R.id.rl_user_info:
                // The profile and my-comment entries both send a logged-out user to the login
                // screen instead.
                if (!Utility.isLogin(getContext())) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), UserInfoActivity.class));
                }
                break;
            case R.id.rl_my_comment:
                if (Utility.isLogin(getContext())) {
                    startActivity(new Intent(getContext(), MyCommentListActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }

                break;
            case R.id.rl_feedback:
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
        }
    }

    /**
     * Fallback for rating the app: opens a rating web page in the app's web view activity with a
     * fixed title.
     */
    private void goYYB() {
        Intent i = new Intent(getContext(), X5WebViewActivity.class);
        i.putExtra("extra_webview_url", "http://android.myapp.com/myapp/detail.htm?apkName=com.ixnotec.news");
        i.putExtra("extra_webview_title", "软件评分");
        i.putExtra("extra_webview_show_receive_title", false);
        startActivity(i);
    }


    private void openApplicationMarket(String appPkg) {
        // If no installed app handles market URIs, startActivity throws and the catch falls back
        // to goYYB.
        try {
            String marketPkg = "market://details?id=" + appPkg;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketPkg));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            goYYB();
        }
    }


}
