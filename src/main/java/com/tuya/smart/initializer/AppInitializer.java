/*
 * Boots the app's SDK stack in a fixed order. getEnv runs initFramework, which sets up
 * SmartInitializer with a logger and executor, and then picks the environment from a registered
 * debug config service, else ONLINE. init sets logging and the URL scheme, then builds core SDK
 * state through initCore, which wires lifecycle callbacks, a background device-ID task, the
 * login-expiry listener and TuyaSdk. It then configures both Mist rendering engines and finally
 * starts the SmartInitializer pipeline. Several steps run only in the main process, as reported by
 * the launcher application agent.
 */
package com.tuya.smart.initializer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.soloader.SoLoader;
import com.tuya.android.mist.api.MistCore;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.common.task.Coordinator;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.android.user.bean.LoginOutBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mistbase.MistConfigLoader;
import com.tuya.smart.mistbase.config.DemoConfig;
import com.tuya.smart.rnplugin.rnpluginapi.RNAPIUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.debug.AbstractDebugConfigService;

import unnamed.CrossActivityCallback;
import unnamed.DebugFlags;
import unnamed.EnvHolder;
import unnamed.LayoutInflaterLifecycleCallbacks;
import unnamed.SdkConfig;

public class AppInitializer {
    /**
     * The log switch is set before any other step so later initialization logs follow debuggable;
     * the pipeline starts only after the SDKs and rendering engines are configured.
     */
    public static void init(Application application, String appkey, String secretKey, EnvHolder envHolder, String urlScheme, String channel, boolean debuggable) {
        //调整日志开关 请在init前执行！！！！
        L.setLogSwitcher(debuggable);

        //注册URL协议入口 Scheme
        UrlRouter.setScheme(urlScheme);
        //初始化 SDK 参数
        initCore(application, appkey, secretKey, envHolder, channel, debuggable);

        //注册 DEMO 自定义绘制方案
        initMist(application);
        initLithoMist(application);

        SmartInitializer.startPipeLine();
    }

    /**
     * Initializes the framework before the MicroContext service lookup below; with no debug config
     * service registered, the environment defaults to ONLINE and that choice is logged.
     */
    public static EnvHolder getEnv(boolean isDebuggable, Application app) {
        initFramework(isDebuggable, app);

        EnvHolder envHolder;
        AbstractDebugConfigService service = (AbstractDebugConfigService) MicroContext.findServiceByInterface(AbstractDebugConfigService.class.getName());
        if (service != null) {
            envHolder = new EnvHolder(service.getEnvType());
        } else {
            L.d("SmartApplication", "envName:" + EnvHolder.EnvType.ONLINE.name());
            envHolder = new EnvHolder(EnvHolder.EnvType.ONLINE);
        }

        return envHolder;
    }

    public static void initFramework(boolean isDebuggable, Application app) {
        SmartInitializer.setDebug(isDebuggable);
        SmartInitializer.init(app, new SmartLogger(), TuyaExecutor.getInstance().getExecutorService());
    }

    /**
     * The demo config is created before it is handed to MistCore, and the local style config is
     * loaded afterwards from "mist_style_config.json".
     */
    private static void initMist(Context mContext) {
        //注册自定义绘制 demo mist
        DemoConfig config = new DemoConfig();
        config.create();
        MistCore.getInstance().init(config);

        //设置本地自定义mist主题配置
        MistConfigLoader.getInstance().init(mContext, "mist_style_config.json");
    }



    private static void initLithoMist(Context mContext) {
        // Runs only in the main process; SoLoader is initialized first, then the Litho-based demo
        // config is created and registered together with the context.
        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            SoLoader.init(mContext, false);
            //注册自定义绘制 demo litho mist
            com.tuya.smart.litho.mist.config.DemoConfig thirdLibConfig = new com.tuya.smart.litho.mist.config.DemoConfig();
            thirdLibConfig.create();
            com.tuya.smart.litho.mist.api.MistCore.getInstance().init(thirdLibConfig, mContext);
        }
    }


    /**
     * ttId carries the secret key through to SdkConfig and TuyaSdk. Main-process callbacks receive
     * the channel as passed in, since in SDK mode it is rewritten only afterwards. For example,
     * SDK version "3.1" and appKey "abc" become "sdk_3.1@abc", and only SdkConfig and TuyaSdk see
     * that value.
     */
    private static void initCore(final Application application, String appKey, String ttId, EnvHolder env, String channel, boolean isDebuggable) {
        //初始化应用核心数据
        TuyaSmartSdk.init(application);
        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            registerCallbacks(channel, isDebuggable);
        }

        //异步执行部分非主线程依赖的逻辑
        Coordinator.postTask(new Coordinator.TaggedRunnable("initDeviceId") {
            @Override
            public void run() {
                try {
                    PhoneUtil.getDeviceID(MicroContext.getApplication());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (TuyaSmartNetWork.mSdk) {
            channel = "sdk_" + DebugFlags.getSdkVersion() + "@" + appKey;
        }

        SdkConfig.init(application, appKey, ttId, channel, env);
        initTuyaSdk(appKey, ttId, channel, RNAPIUtil.getAPPRNVersion());
    }

    /**
     * The login listener is registered before TuyaSdk.init. provider stays null when no debug
     * config service exists and is passed on as null, and the HomeSdkConfig override is installed
     * only in the main process.
     */
    private static void initTuyaSdk(String appKey, String secretKey, String channel, String rnVersion) {
        registerLoginListener();
        AbstractDebugConfigService service = (AbstractDebugConfigService) MicroContext.getServiceManager().findServiceByInterface(AbstractDebugConfigService.class.getName());
        ApiUrlProvider provider = null;
        if (service != null) {
            provider = service.getApiUrlProvider(MicroContext.getApplication());
        }

        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            // 设置业务 SDK 定制参数
            TuyaSmartNetWork.setHomeSdkConfig(new HomeSdkConfig());
        }
        //初始化 TuyaSdk
        TuyaSdk.init(MicroContext.getApplication(), appKey, secretKey, channel, rnVersion, provider);
    }

    /**
     * App 登录流程监听
     */
    private static void registerLoginListener() {
        /** 需要重新登录时回调：
         *  无前台页面时退出登录并退出应用，
         *  否则重新登录并提示原因
         */
        TuyaHomeSdk.setOnNeedLoginWithTypeListener(new INeedLoginWithTypeListener() {
            @Override
            public void onNeedLogin(LoginOutBean bean) {
                // With no foreground activity, the session is ended through the login event
                // service if one is registered, and the app exits; otherwise a re-login starts and
                // a toast explains why.
                if (ActivityStackUtil.getForeActivity() == null) {
                    AbsLoginEventService absLoginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                    if (absLoginEventService != null)
                        absLoginEventService.onLogout(MicroContext.getApplication());
                    ActivityStackUtil.exitApplication();
                } else {
                    reLogin(MicroContext.getApplication(), false);
                    // The tip defaults to the session-expired message. "modifyPwd" keeps that
                    // text, "applyLogout" and "denyLoginWithMultipleDevice" pick their own, and a
                    // null bean, an empty from or any other value keeps the default.
                    String tip = MicroContext.getApplication().getString(R.string.login_session_expired);
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.getFrom())) {
                            if ("modifyPwd".equals(bean.getFrom())) {
                                tip = MicroContext.getApplication().getString(R.string.login_session_expired);
                            } else if ("applyLogout".equals(bean.getFrom())) {
                                tip = MicroContext.getApplication().getString(R.string.initializer_apply_logout_tip);
                            } else if ("denyLoginWithMultipleDevice".equals(bean.getFrom())) {
                                tip = MicroContext.getApplication().getString(R.string.initializer_multi_devices_apply_login_tip);
                            }
                        }
                    }
                    ToastUtil.showToast(MicroContext.getApplication(), tip);
                }
            }
        });
    }

    /**
     * Logs a "session_invalid" event with payload {"location":"wgine"} to the server and locally,
     * then delegates to the login event service with isSession unchanged. Called from the listener
     * above, isSession is always false. Without the service, only a local log line is written.
     */
    private static void reLogin(Context mContext, boolean isSession) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("location", "wgine");
        L.logServer("session_invalid", jsonObject.toJSONString());
        L.i("reloginTag", jsonObject.toJSONString());
        AbsLoginEventService absLoginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (absLoginEventService != null)
            absLoginEventService.reLogin(mContext, isSession);
        else
            L.logInLocal("SmartApplication", "No login event service found");
    }


    /**
     * Main process only: registers the cross-activity and layout-inflater callbacks, routes a
     * "panelAction" request with action "initFresco", applies the language stored under "TY_LANG"
     * (default 0) and initializes DebugFlags with the caller's channel.
     */
    private static void registerCallbacks(String channel, boolean isDebuggable) {
        MicroContext.getLauncherApplicationAgent().registerCrossActivityLifecycleCallback(new CrossActivityCallback());
        MicroContext.getApplication().registerActivityLifecycleCallbacks(new LayoutInflaterLifecycleCallbacks());
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "panelAction").putString("action", "initFresco"));
        CommonUtil.switchLanguage(MicroContext.getApplication(), StorageHelper.getIntValue("TY_LANG", 0));
        DebugFlags.init(MicroContext.getApplication(), channel, isDebuggable);
    }
}
