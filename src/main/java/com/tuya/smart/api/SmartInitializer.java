package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.logger.ILogger;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.framework.config.ModuleConfigLoader;

import java.util.concurrent.ExecutorService;

/**
 * Starts the framework: the context, the logger and the module config (routes and services).
 */
public class SmartInitializer {
    public static boolean isDebug;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void init(Application application, ILogger logger, ExecutorService executorService) {
        LogUtil.setLogger(logger);
        MicroContext.init(application);
        ModuleConfigLoader.getInstance().load(application);
        MicroServiceManager.getInstance().init(ModuleConfigLoader.getInstance().getServices());
    }

    /**
     * Runs after the SDK and Mist are set up: creates every registered service, so that a service
     * that starts work on creation (listeners, scans) starts with the app.
     */
    public static void startPipeLine() {
        MicroServiceManager.getInstance().createAll();
    }
}
