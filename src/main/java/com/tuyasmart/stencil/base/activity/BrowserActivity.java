/*
 * Builds a full-screen TuyaWebView inside a plain LinearLayout in code, then applies the intent's
 * title, toolbar flag and address in that order.
 */
package com.tuyasmart.stencil.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import unnamed.BaseActivity;

/**
 * A web page of the app: extras "Uri" (the page), "Title" and "Toolbar" (whether the title bar shows).
 */
public class BrowserActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        TuyaWebView webView = new TuyaWebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        String title = getIntent().getStringExtra("Title");
        if (title != null) {
            setTitle(title);
        }
        // The title bar shows unless Toolbar is passed as false, and it is hidden only when an
        // action bar exists.
        if (!getIntent().getBooleanExtra("Toolbar", true) && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        String uri = getIntent().getStringExtra("Uri");
        // A missing or empty Uri leaves the page blank.
        if (!TextUtils.isEmpty(uri)) {
            webView.loadUrl(uri);
        }
    }

    @Override
    public String getPageName() {
        return "BrowserActivity";
    }
}
