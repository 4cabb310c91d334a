/*
 * Shows a device's web panel: onCreate sets up the toolbar, reads the "Title" and "Uri" extras,
 * wires the "more" icon to the presenter and loads the page. The activity hands itself to
 * SmartDevicePresenter as the ISmartDeviceView, whose methods change the title, the toolbar's left
 * button, the right-hand menu buttons, full screen and the toolbar colour. Taps on the left button
 * and on menu buttons go back into the page as events, through CallBackContext.sendEvent on the
 * same web view.
 */
package com.tuya.smart.panel.webview.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.webview.presenter.SmartDevicePresenter;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuyasmart.stencil.bean.GWDetailMenuBean;
import com.tuyasmart.stencil.component.webview.BrowserHybridWebView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.CallBackContext;

/**
 * The web (H5) panel of a device ("panel_h5"): the device's page ("Uri") with its plug-ins, the
 * title bar that the page sets, and "more" for the device's settings.
 */
public class SmartDeviceActivity extends BaseActivity implements ISmartDeviceView {

    /**
     * Created in onCreate with this activity as both its context and its view, and released first
     * in onDestroy.
     */
    private SmartDevicePresenter presenter;
    private BrowserHybridWebView webView;
    private LinearLayout rightMenu;
    /**
     * The title now shown: it starts as the "Title" extra and updateTitle replaces it, so
     * getDeviceTitle reports the latest one.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_smart_device);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        title = getIntent().getStringExtra("Title");
        setTitle(title);
        webView = findViewById(R.id.webview_panel);
        rightMenu = findViewById(R.id.ll_panel_right_menu);
        presenter = new SmartDevicePresenter(this, this);
        ImageView more = (ImageView) findViewById(R.id.iv_menu_first);
        more.setImageResource(ToolbarIcon.LIGHTING_MORE.getResId());
        more.setContentDescription(getString(R.string.panel_more));
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(v -> presenter.gotoMoreActivity(this));
        // The page is loaded last, after the toolbar, the menu container and the presenter are set
        // up.
        webView.loadUrl(getIntent().getStringExtra("Uri"));
    }

    @Override
    public BrowserHybridWebView getWebView() {
        return webView;
    }

    @Override
    public String getDeviceTitle() {
        return title;
    }

    @Override
    public void updateTitle(String title) {
        this.title = title;
        setTitle(title);
    }

    @Override
    public void updateLeftButton(String text, boolean isShow, final String action) {
        TextView left = findViewById(R.id.toolbar_left_title);
        left.setText(text);
        left.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Each call replaces the listener; a tap sends the event named by action, with empty data,
        // to the page.
        left.setOnClickListener(v -> CallBackContext.sendEvent(webView, action, ""));
    }

    @Override
    public void setRightMenuList(ArrayList<GWDetailMenuBean> menuList) {
        // Old buttons are cleared first, so each call replaces the whole menu; a null list leaves
        // it empty.
        rightMenu.removeAllViews();
        if (menuList == null) {
            return;
        }
        for (final GWDetailMenuBean bean : menuList) {
            Button button = new Button(this);
            button.setText(bean.getText());
            button.setOnClickListener(v -> {
                // An item with no action still gets a button, but tapping it does nothing.
                if (!TextUtils.isEmpty(bean.getAction())) {
                    CallBackContext.sendEvent(webView, bean.getAction(), "");
                }
            });
            rightMenu.addView(button);
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        findViewById(R.id.toolbar_top_view).setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void colorChange(int color) {
        setToolBarColor(color);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
