/*
 * Runs a panel on a shared base React runtime. SplitBundleRuntimeManager provides the base context
 * and attaches a host to this delegate, and the host's id selects the directory holding the
 * business bundle. loadApp mounts an empty root and loads that bundle on the JS thread. It then
 * starts the app on the UI thread and hides the splash 150 ms after the next layout. onDestroy
 * detaches the host by id once the base teardown has run.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.panel.reactnative.RNSplashScreen;
import com.tuya.smart.panel.reactnative.runtime.NativeHostItem;
import com.tuya.smart.panel.reactnative.runtime.SplitBundleRuntimeManager;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class SplitBundlePanelDelegate extends BasePanelReactDelegate {
    /**
     * Stays -1 until getReactNativeHost attaches a host. onDestroy detaches only when it differs
     * from -1.
     */
    private int nativeHostId = -1;
    /**
     * Set on the UI thread after startReactApplication and consumed by the first later layout
     * pass, which schedules the splash hide.
     */
    private boolean jsLoaded;

    private RNSplashScreen splashScreen = new RNSplashScreen();

    public SplitBundlePanelDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplitBundleRuntimeManager.getInstance().createBaseReactContext();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        if (null == reactNativeHost) {
            // The attached item's id is used both in the bundle path and for detaching.
            NativeHostItem nativeHostItem = SplitBundleRuntimeManager.getInstance().attachNativeHost();
            nativeHostId = nativeHostItem.getId();
            reactNativeHost = nativeHostItem.getNativeHost();
        }
        return reactNativeHost;
    }

    @Override
    public void loadApp(final String appKey) {
        splashScreen.show(activity);
        if (rootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        rootView = createRootView();
        activity.setContentView(rootView);
        final ReactContext currentReactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // With no current React context, nothing is loaded and only the splash over an empty root
        // is shown.
        if (currentReactContext != null) {
            currentReactContext.onHostCreate(activity);
            final long startTime = System.currentTimeMillis();
            rootView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (jsLoaded) {
                                jsLoaded = false;
                                PanelProfileUtil.panelProfileLog(activity, startTime, "1", "4dE5EKaIZlxiUDzhSnryl");
                                // The emitted tick is ignored; the timer only delays the hide by
                                // 150 ms.
                                Observable.timer(150, TimeUnit.MILLISECONDS).subscribe(new Consumer() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        hideSplash((Long) o);
                                    }

                                    void hideSplash(Long tick) {
                                        splashScreen.hide(activity);
                                    }
                                });
                            }
                        }
                    });
            // Load the business bundle on the JS thread, then start the app on the UI thread
            currentReactContext.runOnJSQueueThread(new Runnable() {
                @Override
                public void run() {
                    // For host id 7 the path is the storage base path, then "7", then
                    // "android.busi.jsbundle".
                    String path = SplitBundleFileUtil.storageBasePath() + File.separator + nativeHostId + File.separator + "android.busi.jsbundle";
                    ((CatalystInstanceImpl) currentReactContext.getCatalystInstance())
                            .jniLoadScriptFromFile(path, "", true);
                    PanelProfileUtil.panelProfileLog(activity, startTime, "1", "25a34577024c0354260420d454760c63");
                    currentReactContext.runOnUiQueueThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starting the app only after the business bundle has loaded means the
                            // app key can be found. jsLoaded lets the next layout hide the splash,
                            // and the lifecycle move brings the shared context up to the
                            // activity's current state.
                            rootView.startReactApplication(
                                    getReactNativeHost().getReactInstanceManager(),
                                    appKey,
                                    getLaunchOptions());
                            jsLoaded = true;
                            rootView.getReactInstanceManager().moveReactContextToCurrentLifecycleState();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach runs after the base teardown so the host is released only once its root and
        // presenter are gone.
        if (nativeHostId != -1) {
            SplitBundleRuntimeManager.getInstance().detachNativeHostById(nativeHostId);
        }
    }

}
