package com.tuya.smart;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.tuya.app.Dead;
import com.tuya.smart.crashcaught.report.CrashCaughtPipeLine;
import com.tuya.smart.dynamic.resource.DynamicResource;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.pushalarm.PushAlarmApp;
import com.tuya.smart.push.pushmanager.manager.PushHelper;
import com.tuya.smart.initializer.AppInitializer;
import com.tuya.smart.initializer.ResourceInitializer;

import unnamed.EnvHolder;
import unnamed.PluginRegistrar;

/**
 * The app's start: the framework and its environment, then the SDK, Mist and the modules
 * (AppInitializer), then the theme, the service notification and the tab titles and colours.
 * The settings (app key, secret, url scheme, channel) are string resources (values/start.xml).
 */
public class SmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        EnvHolder env = AppInitializer.getEnv(debuggable, this);
        AppInitializer.init(this, getString(R.string.start_app_key), getString(R.string.start_app_secret), env,
                getString(R.string.start_url_scheme), getString(R.string.start_channel), debuggable);
        ResourceInitializer.initResource(this, R.style.AppTheme, R.drawable.start_ic_notify, R.drawable.start_ic_launcher,
                R.string.start_service_notification_title, R.string.start_service_notification_text);
        ResourceInitializer.initTabConfig(this, R.string.start_tab_home, R.string.start_tab_scene, R.string.start_tab_mall,
                R.string.start_tab_profile, getResources().getColor(R.color.start_tab_normal),
                getResources().getColor(R.color.start_tab_selected));
        // crash capture, the rooted/emulated/hooked phone warning, device alarms and the push
        // channel of a logged-in user
        CrashCaughtPipeLine.run(this);
        Dead.detectRisk(null);
        new PushAlarmApp().registerCallBack();
        // image views of the screens keep their src resource id (the click tracker reads it)
        DynamicResource.init(this, null);
        // the hybrid web container's start and its JS plug-ins by name
        PluginRegistrar.registerPlugins();
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            PushHelper.getInstance().initPush();
        }
    }
}
