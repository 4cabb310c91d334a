/*
 * Builds the React Native instance manager for device panels, with subclasses overriding
 * getJSBundleFile, getPackages, getInitialState and getUseDeveloperSupport.
 * createReactInstanceManager turns on developer support from either a global debug flag pair or
 * the builder's debug flag. It adds the core package plus panel plugin packages, whose no-arg
 * constructors are found once and cached for every host in the process. It then chooses a bundle
 * file or an asset. With developer support off, it installs a handler that reports native module
 * exceptions together with panel context, shows a toast and finishes the current activity.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DebugFlags;
import unnamed.PreferenceCache;

public class BasePanelReactNativeHost extends ReactNativeHost {
    /**
     * Preference key whose stored boolean, together with DebugFlags.debugMode, turns on developer
     * support.
     */
    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";
    /**
     * Static, so it is shared by every host and filled by the first getPackages call that finds
     * plugin classes; it is never cleared. As a HashSet, it gives the plugin packages no defined
     * order.
     */
    private static Set<Constructor<ReactPackage>> reactPackageConstructors = new HashSet<>();
    /**
     * Carries the UI path, the debug flag and the camera flag that the subclasses read.
     */
    private NativeHostBuilder builder;

    BasePanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application);
        this.builder = builder;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // True when both the global debug mode and the cached preference are set, or when the
        // builder was built with setDebug(true). For example, debugMode true with the preference
        // false still yields true if builder.isDebug() is true.
        return (DebugFlags.debugMode && PreferenceCache.getBoolean(TYRCT_IS_RN_DEBUG, false)) || builder.isDebug();
    }

    @Override
    public List<ReactPackage> getPackages() {
        List<ReactPackage> list = new ArrayList<>();
        list.add(new MainReactPackage());
        // Discovery runs only while the cache is empty, so if the plugin lookup returns nothing it
        // is tried again on every call.
        if (reactPackageConstructors.size() == 0) {
            Set<Class> MyCenterSet = PlatformPluginManager.instance(getApplication()).getRctPackageByBizType("panel");
            if (MyCenterSet != null && MyCenterSet.size() > 0) {
                Iterator iterator = MyCenterSet.iterator();
                while (iterator.hasNext()) {
                    Class pkgClazz = (Class) iterator.next();
                    try {
                        // getConstructor finds only a public no-arg constructor; a class without
                        // one is logged and left out.
                        Constructor constructor = pkgClazz.getConstructor();
                        reactPackageConstructors.add(constructor);
                    } catch (NoSuchMethodException e) {
                        L.e("getPackages", e.getMessage());
                    }
                }
            }
        }
        ReactPackage tyrctAMapPackage = null;
        if (reactPackageConstructors.size() > 0) {
            // Every call creates fresh package instances from the cached constructors. A
            // constructor that throws skips only that package.
            for (Constructor<ReactPackage> pkgClassCons : reactPackageConstructors) {
                try {
                    ReactPackage reactPackage = pkgClassCons.newInstance();
                    // Matched by simple class name, so the package is held back from the main loop
                    // and appended after the others.
                    if ("TYRCTAMapPackage".equals(reactPackage.getClass().getSimpleName())) {
                        tyrctAMapPackage = reactPackage;
                        continue;
                    }
                    list.add(reactPackage);
                } catch (InstantiationException e) {
                    L.e("getPackages", e.getMessage());
                } catch (IllegalAccessException e) {
                    L.e("getPackages", e.getMessage());
                } catch (InvocationTargetException e) {
                    L.e("getPackages", e.getMessage());
                }
            }
        }
        // 地图 package 放在最后添加
        if (tyrctAMapPackage != null) {
            list.add(tyrctAMapPackage);
        }
        return list;
    }

    @Override
    public ReactInstanceManager createReactInstanceManager() {
        // Everything except packages, the exception handler and the bundle source comes from
        // ReactNativeHost's overridable getters plus the getInitialState hook.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(this.getApplication())
                .setJSMainModulePath(this.getJSMainModuleName())
                .setUseDeveloperSupport(this.getUseDeveloperSupport())
                .setRedBoxHandler(this.getRedBoxHandler())
                .setJavaScriptExecutorFactory(this.getJavaScriptExecutorFactory())
                .setUIImplementationProvider(this.getUIImplementationProvider())
                .setInitialLifecycleState(getInitialState());

        // The reporting handler is set only when developer support is off, so a debug host never
        // closes the activity on a native module exception.
        if (!this.getUseDeveloperSupport()) {
            builder.setNativeModuleCallExceptionHandler(createNativeModuleCallExceptionHandler());
        }

        // Goes through the virtual getPackages, so subclass additions such as the camera package
        // reach the builder.
        List<ReactPackage> packages = this.getPackages();
        Iterator iterator = packages.iterator();

        while (iterator.hasNext()) {
            ReactPackage reactPackage = (ReactPackage) iterator.next();
            builder.addPackage(reactPackage);
        }

        // 路径不为空时使用该 jsbundle 文件，否则使用 asset 中的 bundle
        String jsBundleFile = this.getJSBundleFile();

        // The chosen path is stored before the branch, even when it is null and the asset bundle
        // is used.
        PreferenceCache.set("rn_jsbundle_file_path", jsBundleFile);

        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            // Assertions.assertNotNull throws when there is neither a bundle file nor an asset
            // name.
            builder.setBundleAssetName(Assertions.assertNotNull(this.getBundleAssetName()));
        }

        return builder.build();
    }

    /**
     * Hook for the instance manager's starting lifecycle state; the split host overrides it with
     * PRE_LOAD.
     */
    public LifecycleState getInitialState(){
        return LifecycleState.BEFORE_CREATE;
    }

    private NativeModuleCallExceptionHandler createNativeModuleCallExceptionHandler() {
        return new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                // The React context is read when the exception arrives; if there is none, nothing
                // is reported, shown or logged.
                ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
                if (reactContext != null) {
                    final Activity activity = reactContext.getCurrentActivity();
                    Map<String, Object> extraInfo = new HashMap<>();
                    if (activity != null) {
                        String devId = PanelActivityParameterUtil.getPanelDeviceID(activity);
                        String uiId = PanelActivityParameterUtil.getUIID(activity);
                        if (uiId != null) {
                            extraInfo.put("uiId", uiId);
                        }
                        String uiVer = PanelActivityParameterUtil.getUIVersion(activity);
                        if (uiVer != null) {
                            extraInfo.put("uiVersion", uiVer);
                        }
                        // "1" when the panel was opened in split mode, otherwise "0".
                        extraInfo.put("mode", PanelActivityParameterUtil.isSplit(activity) ? "1" : "0");

                        // A group id of -1 means a single-device panel; any other value takes the
                        // first device of that group, so rnVersion and pId then describe that
                        // device.
                        long groupId = PanelActivityParameterUtil.getGroupId(activity);

                        // Device-derived fields are added only when the activity carries a
                        // non-empty device id.
                        if (devId != null && !TextUtils.isEmpty(devId)) {
                            extraInfo.put("devId", devId);

                            // 补充 rn 和 pid
                            DeviceBean deviceBean = null;
                            if (groupId == -1) {
                                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                            } else {
                                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                                if (groupBean != null && groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                                    deviceBean = groupBean.getDeviceBeans().get(0);
                                }
                            }

                            if (deviceBean != null) {
                                extraInfo.put("rnVersion", deviceBean.getAppRnVersion());
                                extraInfo.put("pId", deviceBean.getProductId());
                            }
                        }
                    }
                    // Recorded even when there is no activity, so every report names the thread
                    // that raised the exception.
                    extraInfo.put("errorThread", Thread.currentThread().getName());

                    String errorStr = stackTraceToString(e);
                    // Reporting happens only when a StatService is registered; otherwise the trace
                    // is only logged in debug mode.
                    StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                    if (statService != null) {
                        statService.reportJavaException(errorStr, extraInfo);
                    }
                    if (activity != null) {
                        // Posted to the UI queue thread because the handler may run on whichever
                        // thread raised the exception, as errorThread records.
                        reactContext.runOnUiQueueThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(getApplication(), getApplication().getString(R.string.ty_device_crash_tips));
                                activity.finish();
                            }
                        });
                    }
                    // The full trace also goes to L.e, but only in debug mode.
                    if (DebugFlags.debugMode) {
                        L.e("ReactNativeCrash", errorStr);
                    }
                }
            }
        };
    }

    /**
     * Renders the full printed stack trace to a string; if that throws, the result is the new
     * exception's message, which may be null.
     */
    private String stackTraceToString(Throwable e) {
        String message;
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter w = new PrintWriter(stringWriter);
            e.printStackTrace(w);
            message = stringWriter.toString();
            w.close();
            stringWriter.close();
        } catch (Exception exception) {
            message = exception.getMessage();
        }
        return message;
    }

    public NativeHostBuilder getBuilder() {
        return builder;
    }

    /**
     * Used as the JS main module path passed to the instance manager builder.
     */
    @Override
    public String getJSMainModuleName() {
        return "index.android";
    }
}
