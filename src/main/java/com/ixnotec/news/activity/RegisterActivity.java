/*
 * Handles both the SMS code request and the final submit from one click handler, which share the
 * phone check and the mobile parameter. The mode comes from extra_type: 3 selects the
 * reset-password title, endpoint and result, and any other value selects the register path.
 */
package com.ixnotec.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnotec.news.R;
import com.ixnotec.news.entity.UserInfo;
import com.ixnotec.news.http.ApiManager;
import com.ixnotec.news.http.subscribers.SubscriberListener;
import com.ixnotec.news.util.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册（extra_type 1）或重置密码（extra_type 3）
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    private int type;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void onChildCreate(Bundle extra) {
        // Extras are read directly, so this activity expects to be started with them;
        // extra_phone_number prefills the number field.
        type = extra.getInt("extra_type");
        initTitleBar(LEFT_BACK, type == 3 ? R.string.text_title_reset_password : R.string.text_title_register, RIGHT_NONE);
        etNumber.setText(extra.getString("extra_phone_number"));
    }

    @OnClick({R.id.tv_get_code, R.id.tv_submit})
    public void onClick(View view) {
        String phone = etNumber.getText().toString();
        // Both buttons stop here on an invalid number, before any request is built.
        if (!Utility.isPhoneNumber(phone)) {
            shortToast(R.string.text_input_number_error);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        if (view.getId() == R.id.tv_get_code) {
            // The code request carries the mode, e.g. 3 for a reset; the return below keeps code
            // and password out of it.
            params.put("type", type);
            ApiManager.getInstance().requestPost(this, "sms/sendcode", Object.class, params, new SubscriberListener<Object>() {
                @Override
                public void onNext(Object t) {
                    shortToast(R.string.text_get_code_ok);
                }
            });
            return;
        }
        params.put("code", etCode.getText().toString());
        params.put("password", etPassword.getText().toString());
        // Type 3 posts to user/password, any other type to user/register, with mobile, code and
        // password.
        ApiManager.getInstance().requestPost(this, type == 3 ? "user/password" : "user/register", UserInfo.class, params,
                new SubscriberListener<UserInfo>() {
                    @Override
                    public void onNext(UserInfo t) {
                        if (type == 3) {
                            shortToast(R.string.text_reset_password_ok);
                            // A reset returns RESULT_OK, while a registration stores the returned
                            // user and returns 101, so the caller can tell the two outcomes apart.
                            setResult(RESULT_OK);
                        } else {
                            shortToast(R.string.text_register_ok);
                            Utility.setUserInfo(RegisterActivity.this, t);
                            setResult(101);
                        }
                        finish();
                    }
                });
    }
}
