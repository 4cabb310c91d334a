/*
 * A React Native activity delegate for device and group panels. onCreate builds a PanelConfig from
 * the activity's parameters and picks a presenter by panel type. The presenter later supplies the
 * launch options. onCreate also decides jsReady: when a restored activity cannot be served, the
 * app is routed home instead of starting React. The resume, pause and destroy overrides all skip
 * their work when jsReady is false. Subclasses provide the React host through the shared
 * reactNativeHost field and rootView.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.views.text.ReactFontManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.panel.base.action.BlueMeshServiceManager;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.panel.reactnative.utils.ConstructLocalInfoHelper;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class BasePanelReactDelegate extends ReactActivityDelegate {

    protected final Activity activity;
    /**
     * Shared with subclasses, which create it in their own loadApp. It is null again after
     * onDestroy.
     */
    ReactRootView rootView;
    public static final String RESTORE_LOCAL_INFO_FLAG = "restore";
    protected boolean jsReady;
    /**
     * Created lazily by subclass getReactNativeHost overrides and cached here.
     */
    protected ReactNativeHost reactNativeHost;

    public BasePanelReactDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The icon font is registered before React starts, so JS text using the "iconfont" family
        // can resolve it.
        initIconFont();
        CommonUtil.initSystemBarColorForRN(activity,Color.parseColor("#000000"));
        presenter = createPresenter(new PanelConfig.Builder()
                .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(activity))
                .setGroupID(PanelActivityParameterUtil.getGroupId(activity))
                .setIsVDevice(PanelActivityParameterUtil.isVDevice(activity))
                .build());
        // A fresh launch (no saved state) is always ready. A restored launch is ready if memory is
        // validated or the restore flag is absent or false. For example, saved state with the flag
        // true and unvalidated memory gives false, so the home page opens and React is never
        // started.
        jsReady = savedInstanceState == null
                || ConstructLocalInfoHelper.getInstance().isMemoryValidated()
                || !savedInstanceState.getBoolean(RESTORE_LOCAL_INFO_FLAG, false);
        if (jsReady) {
            super.onCreate(savedInstanceState);
        } else {
            UrlRouter.execute(new UrlBuilder(activity, "home"));
        }
    }

    @Override
    public void loadApp(String appKey) {
        // Only one root view per delegate. A second call throws instead of mounting another app.
        if (rootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        rootView = createRootView();
        rootView.startReactApplication(
                getReactNativeHost().getReactInstanceManager(),
                appKey,
                getLaunchOptions());
        activity.setContentView(rootView);
    }

    @Override
    public void onResume() {
        if (jsReady) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (jsReady) {
            super.onPause();
        }
    }

    @Nullable
    @Override
    public Bundle getLaunchOptions() {
        // Builds the options from the presenter, adds UI fields to devInfo, reports every non-null
        // value as a string to the stat service, and attaches the intent's extraInfo bundle.
        // Without a presenter, such as when createPresenter returns null, an empty bundle is
        // returned.
        if (null != presenter) {
            Bundle bundle = presenter.getLaunchOptions();
            updateDevInfo(bundle);
            StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
            if (null != statService) {
                Map<String, String> parmas = new HashMap<>();
                Set<String> keys = bundle.keySet();
                for (String k : keys) {
                    Object v = bundle.get(k);
                    if (null != v) {
                        parmas.put(k, v.toString());
                    }
                }
                statService.event("9e7d74c3fe6603225648cec2f58557ca", parmas);
            }
            if (activity.getIntent() != null) {
                Bundle extraInfo = activity.getIntent().getBundleExtra("extraInfo");
                if (null != extraInfo) {
                    bundle.putBundle("extraInfo", extraInfo);
                }
            }
            return bundle;
        }
        return new Bundle();
    }

    /**
     * Writes uiId and a combined "ui" value into devInfo. For example, uiId "abc" with uiVERSION
     * "1.0" gives "abc_1.0"; a missing version yields "abc_null" through string concatenation.
     */
    private void updateDevInfo(Bundle bundle) {
        if (null != bundle && bundle.getBundle("devInfo") != null) {
            Bundle devInfoBundle = bundle.getBundle("devInfo");
            if (null != activity && null != activity.getIntent()) {
                String uiId = PanelActivityParameterUtil.getUIID(activity);
                String uiVersion = activity.getIntent().getStringExtra("uiVERSION");
                devInfoBundle.putString("uiId", uiId);
                devInfoBundle.putString("ui", uiId + "_" + uiVersion);
            }
        }
    }

    private TYRCTPanelPresenter presenter;

    private void initIconFont() {
        AbsIconFontService iconFontService = (AbsIconFontService) MicroContext.getServiceManager().findServiceByInterface(AbsIconFontService.class.getName());
        if (null != iconFontService) {
            // Registered for style 0, which is normal weight and not italic.
            Typeface typeface = iconFontService.loadIconFont();
            ReactFontManager.getInstance().setTypeface("iconfont", 0, typeface);
        }
    }

    @Override
    public void onDestroy() {
        // Tears down only what onCreate started. The root is unmounted first, then the presenter
        // is destroyed, the instance manager is told the host is gone, and finally the host is
        // cleared.
        if (jsReady) {
            if (rootView != null) {
                rootView.unmountReactApplication();
                rootView = null;
            }
            if (null != presenter) {
                presenter.onDestroy();
            }
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onHostDestroy(activity);
            }
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().clear();
            }
        }
    }

    /**
     * Types 1 and 2 (mesh) share the mesh presenter from BlueMeshServiceManager. Type 3 gets a
     * group presenter with a null second argument, and type 4 gets the plain device presenter.
     */
    private TYRCTPanelPresenter createPresenter(PanelConfig panelConfig) {
        switch (panelConfig.getPanelType()) {
            case 1:
            case 2:
                return BlueMeshServiceManager.getTYRCTMeshPanelPresenter(activity, panelConfig.getDeviceID());
            case 3:
                return new TYRCTSmartGroupPanelPresenter(activity, null);
            case 4:
                return new TYRCTSmartPanelPresenter(activity, panelConfig.getDeviceID());
            default:
                return null;
        }
    }

}
