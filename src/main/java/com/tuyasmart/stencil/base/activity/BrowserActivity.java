package com.tuyasmart.stencil.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import unnamed.BaseActivity;

/**
 * A web page of the app ("Uri"), titled by "Title".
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
        String uri = getIntent().getStringExtra("Uri");
        if (!TextUtils.isEmpty(uri)) {
            webView.loadUrl(uri);
        }
    }
}
