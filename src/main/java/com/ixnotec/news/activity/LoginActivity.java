/*
 * Logs a user in with phone number and password and links to registration and password recovery.
 * Text watchers on both fields re-run check(), which styles the login button and gates the click.
 * Registration and recovery both open RegisterActivity with different types; whenever a child
 * returns result code 101 this screen passes 100 back and finishes. A successful login stores the
 * returned user info, sets result 100 and finishes.
 */
package com.ixnotec.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnotec.news.R;
import com.ixnotec.news.entity.UserInfo;
import com.ixnotec.news.http.ApiManager;
import com.ixnotec.news.http.subscribers.SubscriberListener;
import com.ixnotec.news.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    private boolean isSending = false;
    /**
     * One watcher instance serves both fields, so editing either re-evaluates the whole form.
     */
    private EditTextChangeListener listener;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {
        initTitleBar(LEFT_BACK, R.string.text_btn_login, RIGHT_NONE);

        listener = new EditTextChangeListener();
        etNumber.addTextChangedListener(listener);
        etPassword.addTextChangedListener(listener);
    }

    private class EditTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            check();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Requires a non-empty valid phone number and a non-empty password; the button turns
     * theme-colored only when all hold.
     */
    private boolean check() {
        String number = etNumber.getText().toString();
        boolean isok = false;
        if (!TextUtils.isEmpty(number) && Utility.isPhoneNumber(number) && !TextUtils.isEmpty(etPassword.getText().toString())) {
            tvLogin.setBackgroundResource(R.drawable.bg_btn_theme_round);
            tvLogin.setTextColor(getResources().getColor(R.color.white));
            isok = true;
        } else {
            tvLogin.setBackgroundResource(R.drawable.bg_btn_gray_round);
            tvLogin.setTextColor(getResources().getColor(R.color.text_color_2));
        }
        return isok;
    }

    @OnClick({R.id.tv_forget_password, R.id.tv_register, R.id.tv_login})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_forget_password:
                // Recovery skips ForgetPasswordActivity and opens RegisterActivity directly with
                // type 3.
                intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("extra_type", 3);
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_register:
                intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("extra_type", 1);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_login:
                // When check() fails the click does nothing, so the toasts below are reached only
                // after it has already passed.
                if (check()) {
                    final String phone = etNumber.getText().toString();
                    final String password = etPassword.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        shortToast(R.string.text_hint_input_number);
                        return;
                    }
                    if (!Utility.isPhoneNumber(phone)) {
                        shortToast(R.string.text_input_number_error);
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        shortToast(R.string.text_hint_input_password);
                        return;
                    }
                    login(phone, password);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a 101 from either the registration or the recovery
        // screen closes login as logged in.
        if (resultCode == 101) {
            setResult(100);
            finish();
        }
    }

    private void login(final String phone, final String password) {
        // Requests go out only while this flag is false.
        if (!isSending) {
            Map<String, Object> params = new HashMap<>();
            params.put("username", phone);
            params.put("type", 1);
            params.put("password", password);
            ApiManager.getInstance().requestPost(this, "user/login", UserInfo.class, params, new SubscriberListener<UserInfo>() {
                @Override
                public void onNext(UserInfo t) {
                    // A null body leaves the screen open with no message.
                    if (t != null) {
                        Utility.shortToast(LoginActivity.this, R.string.text_login_ok);
                        // The user info is stored before the result is set, so a caller reacting
                        // to 100 can already read it.
                        Utility.setUserInfo(LoginActivity.this, t);
                        setResult(100);
                        finish();
                    }
                }
            });
        }
    }
}
