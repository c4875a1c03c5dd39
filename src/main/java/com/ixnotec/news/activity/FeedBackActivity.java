/*
 * Collects feedback text and an optional picture and posts them to the server. A text watcher
 * keeps a length counter current, and the menu button drives submission: without a picture the
 * text is posted directly, with one the picture is uploaded first and its returned URL is posted
 * alongside the text. The picture path arrives through onActivityResult, is stored in local_path
 * and previewed in the image view. A successful post shows a toast and leaves the screen through
 * onBackPressed.
 */
package com.ixnotec.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixnotec.news.R;
import com.ixnotec.news.glide.GlideRoundTransform;
import com.ixnotec.news.http.ApiManager;
import com.ixnotec.news.http.exception.ApiException;
import com.ixnotec.news.http.subscribers.SubscriberListener;
import com.ixnotec.news.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 意见反馈
public class FeedBackActivity extends BaseActivity {
    /**
     * Only used to fill the counter label; the shown code does not cut input at this length.
     */
    private static final int MAX_FEED_BACK_TEXT_LENGTH = 1000;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_input_num)
    TextView tvInputNum;
    @BindView(R.id.iv_add_image)
    ImageView ivAddImage;

    /**
     * Set only by updatePic; a non-empty value makes submission upload the picture before posting.
     */
    private String local_path;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onChildCreate(Bundle extra) {
        initTitleBar(LEFT_BACK, R.string.text_title_feed_back, RIGHT_TEXT);
        tv_menu.setText("提交");

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's full current length, e.g. 12 characters gives the label's
                // arguments 12 and 1000.
                tvInputNum.setText(getResources().getString(R.string.text_feed_back_input_length, etContent.getText().length(), MAX_FEED_BACK_TEXT_LENGTH));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.rl_menu, R.id.iv_add_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_menu:
                // Although a picture alone passes the outer test, the inner check() still requires
                // non-empty text, so a picture with no text only gets the hint toast.
                if (!TextUtils.isEmpty(local_path) || check()) {
                    if (check()) {
                        // The text is trimmed for sending, while check() tests the untrimmed
                        // field.
                        final String content = etContent.getText().toString().trim();
                        if (!TextUtils.isEmpty(local_path)) {
                            // Posting waits for the upload's URL so the feedback request can carry
                            // it; if the upload fails nothing is posted.
                            uploadSinglePicture(local_path, new UploadListener() {
                                @Override
                                public void onResponse(String url) {
                                    submit(content, url);
                                }

                                @Override
                                public void onError(ApiException e) {

                                }
                            });
                        } else {
                            submit(content);
                        }
                    } else {
                        Utility.shortToast(this, R.string.text_feed_back_content_hint);
                    }
                } else {
                    Utility.shortToast(this, R.string.text_feed_back_content_hint);
                }
                break;
            case R.id.iv_add_image:
                selectSinglePicture(this);
                break;
            default:
                break;
        }
    }


    /**
     * True when the field holds at least one character, spaces included.
     */
    public boolean check() {
        return !TextUtils.isEmpty(etContent.getText().toString());
    }

    private void submit(String content) {
        // An empty URL makes the two-argument form leave out the images key.
        submit(content, "");
    }

    private void submit(final String content, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("feedback", content);
        if (!TextUtils.isEmpty(url)) {
            params.put("images", url);
        }
        ApiManager.getInstance().requestPost(this, "common/feedback", Object.class, params, new SubscriberListener<Object>() {
            @Override
            public void onNext(Object t) {
                shortToast(R.string.text_feed_back_ok);
                // Closes the screen after the success toast.
                onBackPressed();
            }
        });
    }

    private void updatePic(String path) {
        local_path = path;
        // Stores the path before loading so a later submit uploads the same picture that is
        // previewed.
        Glide.with(this).load(local_path).transform(new GlideRoundTransform(this)).into(ivAddImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1009 with RESULT_OK is handled, and only the first path of the
        // select_result list is used.
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            List<String> result = data.getStringArrayListExtra("select_result");
            if (result != null && result.size() > 0) {
                updatePic(result.get(0));
            }
        }
    }
}
