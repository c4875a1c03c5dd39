package com.ixnotec.news.activity;

/**
 * 文章详情页：以 extra_webview_url 打开文章
 */
public class ArticledDetailActivity extends X5WebViewActivity {
}
