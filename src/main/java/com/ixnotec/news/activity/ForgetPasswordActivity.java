/*
 * Asks for a phone number and requests a verification code so the password can be reset. A text
 * watcher re-runs check(), which recolors the submit button as the number becomes valid or
 * invalid. A click posts the number with type 3 to the SMS endpoint and, on success, opens
 * RegisterActivity with the same type and number for request 1000. When that screen returns
 * RESULT_OK this one finishes too.
 */
package com.ixnotec.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixnotec.news.R;
import com.ixnotec.news.http.ApiManager;
import com.ixnotec.news.http.subscribers.SubscriberListener;
import com.ixnotec.news.util.Utility;

import java.util.HashMap;
import java.util.Map;

// 忘记密码
public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onChildCreate(Bundle extra) {
        initTitleBar(LEFT_BACK, R.string.text_title_forget_password, RIGHT_NONE);
        etNumber.addTextChangedListener(new EditTextChangeListener());
    }

    /**
     * Reacts only in onTextChanged, so the button styling follows every edit.
     */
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
     * Both recolors the button and returns the result, so a click is ignored while the button is
     * shown gray.
     */
    private boolean check() {
        String number = etNumber.getText().toString();
        boolean isok = false;
        if (!TextUtils.isEmpty(number) && Utility.isPhoneNumber(number)) {
            tvSubmit.setBackgroundResource(R.drawable.bg_btn_theme_round);
            tvSubmit.setTextColor(getResources().getColor(R.color.white));
            isok = true;
        } else {
            tvSubmit.setBackgroundResource(R.drawable.bg_btn_gray_round);
            tvSubmit.setTextColor(getResources().getColor(R.color.text_color_2));
        }
        return isok;
    }

    @OnClick(R.id.tv_submit)
    public void onClick() {
        if (check()) {
            String number = etNumber.getText().toString();
            getCode(number);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this step once the follow-up screen reports success, so back navigation skips it.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void getCode(final String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", 3);
        ApiManager.getInstance().requestPost(this, false, "sms/sendcode", Object.class, params, new SubscriberListener<Object>() {
            @Override
            public void onNext(Object t) {
                Utility.shortToast(ForgetPasswordActivity.this, R.string.text_get_code_ok);
                Intent intent = new Intent(ForgetPasswordActivity.this, RegisterActivity.class);
                intent.putExtra("extra_type", 3);
                intent.putExtra("extra_phone_number", phone);
                // The request code 1000 is the one onActivityResult waits for.
                startActivityForResult(intent, 1000);
            }
        });
    }
}
