package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.delegate.BasePanelReactDelegate;
import com.tuya.smart.panel.reactnative.delegate.IntegratedBundlePanelDelegate;
import com.tuya.smart.panel.reactnative.delegate.SplitBundlePanelDelegate;
import com.tuya.smart.rnplugin.tyrctpanelmanager.TYRCTPanelManager;

import unnamed.PortraitBaseActivity;

/**
 * The React Native panel of a device or group ("panel_rn"): runs the panel's JS app through a
 * delegate, a whole bundle or a split one (extra "is_split").
 */
public class BasePanelReactActivity extends PortraitBaseActivity {

    /** The component that a panel bundle registers. */
    public static final String MAIN_COMPONENT = "panel";

    private BasePanelReactDelegate delegate;
    private TYRCTPanelManager panelManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = PanelActivityParameterUtil.isSplit(this)
                ? new SplitBundlePanelDelegate(this, MAIN_COMPONENT)
                : new IntegratedBundlePanelDelegate(this, MAIN_COMPONENT);
        delegate.onCreate(savedInstanceState);
        panelManager = new TYRCTPanelManager(this);
    }

    /** What the panel's JS controls its device or group through. */
    public TYRCTPanelManager getPanelManager() {
        return panelManager;
    }

    public BasePanelReactDelegate getReactDelegate() {
        return delegate;
    }

    /** The JS app's context, null until it runs. */
    public ReactContext getReactContext() {
        return delegate.getReactInstanceManager().getCurrentReactContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        panelManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(BasePanelReactDelegate.RESTORE_LOCAL_INFO_FLAG, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
