/*
 * Static holder for the Application and a launcher agent built from it, plus pass-throughs to the
 * MicroServiceManager singleton. Until init has run, getApplication and
 * getLauncherApplicationAgent return null.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.start.LauncherApplicationAgent;

/**
 * The app's context for every module: the Application, the service registry and the launcher agent.
 * SmartInitializer.init sets it up.
 */
public class MicroContext {
    private static Application application;
    private static LauncherApplicationAgent launcherApplicationAgent;

    /**
     * Package-private, so it can only be called from inside this package; a second call replaces
     * both fields.
     */
    static void init(Application app) {
        application = app;
        launcherApplicationAgent = new LauncherApplicationAgent(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    /**
     * The manager does the lookup and creation; the result is an unchecked cast to the caller's
     * type.
     */
    public static <T extends MicroService> T findServiceByInterface(String name) {
        return MicroServiceManager.getInstance().findServiceByInterface(name);
    }

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return launcherApplicationAgent;
    }
}
