/*
 * Loads a panel whose whole JS bundle is served by one host made per delegate from the activity's
 * UI path, debug and camera parameters. A splash is shown before the app is mounted. It is hidden
 * 150 ms after the first layout pass that follows React context initialization, and both
 * milestones are logged against the load start time.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.RNSplashScreen;
import com.tuya.smart.panel.reactnative.nativehost.IntegratedPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;

public class IntegratedBundlePanelDelegate extends BasePanelReactDelegate {

    /**
     * Set by the context-initialized listener and consumed by the next global layout, which pairs
     * one layout with one context initialization.
     */
    private boolean jsContextReady = false;

    public IntegratedBundlePanelDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }

    private RNSplashScreen splashScreen = new RNSplashScreen();

    @Override
    public void loadApp(String appKey) {
        splashScreen.show(activity);
        super.loadApp(appKey);
        // Taken after super.loadApp, so the profile timings start once the app has been mounted.
        final long startTime = System.currentTimeMillis();
        getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                jsContextReady = true;
                PanelProfileUtil.panelProfileLog(activity, startTime, "0", "25a34577024c0354260420d454760c63");
            }
        });
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Resetting the flag stops later layout passes from logging again or
                        // scheduling another hide.
                        if (jsContextReady) {
                            jsContextReady = false;
                            PanelProfileUtil.panelProfileLog(activity, startTime, "0", "4dE5EKaIZlxiUDzhSnryl");
                            rootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideSplashScreen();
                                }
                            }, 150);
                        }
                    }
                });
    }

    /**
     * Hides at most once. The nulled reference makes the call from onDestroy a no-op after a
     * normal hide.
     */
    private void hideSplashScreen() {
        if (splashScreen != null) {
            splashScreen.hide(activity);
            splashScreen = null;
        }
    }

    @Override
    public void onDestroy() {
        hideSplashScreen();
        super.onDestroy();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        // The host is built once from the launching intent's parameters and reused for the
        // delegate's lifetime.
        if (null == reactNativeHost) {
            reactNativeHost = new IntegratedPanelReactNativeHost(
                    MicroContext.getApplication(),
                    NativeHostBuilder.build().setUIPath(PanelActivityParameterUtil.getUIPath(activity))
                            .setDebug(PanelActivityParameterUtil.isDebug(activity))
                            .setNeedCamera(PanelActivityParameterUtil.isNeedCamera(activity))
            );
        }
        return reactNativeHost;
    }

}
