package com.tuyasmart.stencil.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.BaseActivity;

/**
 * A plain web page: extras "Uri" (the page), "Title" and "Toolbar" (whether the title bar shows).
 */
public class BrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("Title");
        if (title != null) {
            setTitle(title);
        }
        if (!getIntent().getBooleanExtra("Toolbar", true) && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        String uri = getIntent().getStringExtra("Uri");
        if (uri != null) {
            webView.loadUrl(uri);
        }
    }

    @Override
    public String getPageName() {
        return "BrowserActivity";
    }
}
