/*
 * Opens extra_webview_url in an X5 WebView under a back-button title bar that starts with
 * extra_webview_title. When extra_webview_show_receive_title is true, each title the page reports
 * replaces the header text.
 */
package com.ixnotec.news.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.ixnotec.news.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebViewActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onChildCreate(Bundle extra) {
        initTitleBar(LEFT_BACK, extra.getString("extra_webview_title"), RIGHT_NONE);
        if (extra.getBoolean("extra_webview_show_receive_title")) {
            // tv_title has already been found by initTitleBar above, so this callback can write to
            // it.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    tv_title.setText(title);
                }
            });
        }
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(extra.getString("extra_webview_url"));
    }
}
