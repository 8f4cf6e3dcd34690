/*
 * Shows one web page in a WebView that fills the screen. The static start builds the intent with a
 * title and address, and onCreate reads them back: a non-empty title replaces the window title,
 * then a WebView with JavaScript enabled and a plain WebViewClient becomes the content view and
 * loads the address.
 */
package com.eldavik.gmp.yueryuan.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页页面，extras：title 标题，webpath 网页地址
 */
public class WebViewActivity extends Activity {

    public static final String KEY_TITLE = "title";
    public static final String KEY_WEB_PATH = "webpath";

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_WEB_PATH, url);
        // A non-Activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // A null or empty title keeps the activity's default title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Loads whatever the webpath extra holds; nothing checks it first.
        webView.loadUrl(getIntent().getStringExtra(KEY_WEB_PATH));
    }
}
