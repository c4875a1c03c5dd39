/*
 * Edits the signed-in user's nickname: the form is filled from the stored UserInfo, and the save
 * button in the title bar posts the trimmed nickname to user/update. On success the stored user is
 * replaced with the server's copy, other screens are told through an EventBus string event, and
 * the screen closes.
 */
package com.ixnotec.news.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnotec.news.R;
import com.ixnotec.news.entity.UserInfo;
import com.ixnotec.news.http.ApiManager;
import com.ixnotec.news.http.subscribers.SubscriberListener;
import com.ixnotec.news.util.ImageUtil;
import com.ixnotec.news.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.et_nickname)
    EditText etNickname;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onChildCreate(Bundle extra) {
        initTitleBar(LEFT_BACK, R.string.text_title_user_info, RIGHT_TEXT);
        // RIGHT_TEXT has made the menu area visible; its label is set here.
        tv_menu.setText("保存");
        UserInfo info = Utility.getUserInfo(this);
        ImageUtil.loadCircleImage(this, info.getGravatar(), ivIcon);
        etNickname.setText(info.getNickname());
    }

    @OnClick(R.id.rl_menu)
    public void onClick() {
        Map<String, String> params = new HashMap<>();
        // Trimming means a nickname of only spaces is sent as an empty value.
        params.put("nickname", etNickname.getText().toString().trim());
        ApiManager.getInstance().requestPost(this, "user/update", UserInfo.class, params, new SubscriberListener<UserInfo>() {
            @Override
            public void onNext(UserInfo t) {
                Utility.setUserInfo(UserInfoActivity.this, t);
                shortToast(R.string.text_save_ok);
                EventBus.getDefault().post("event_bus_message_refresh_userinfo");
                finish();
            }
        });
    }
}
