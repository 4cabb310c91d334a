package com.tuya.smart.crashcaught.report;

import android.app.Application;

import com.tuya.smart.crashcaught.AppUncaughtExceptionHandler;
import com.tuya.smart.crashnative.CrashNative;

import java.io.File;

/**
 * Crash capture, at the app's start: Java crashes are reported (CrashCallbackImpl) before the
 * default handler takes them; native crash files of the last run are sent.
 */
public class CrashCaughtPipeLine {

    public static void run(Application application) {
        // once a process: a second init would take the handler itself for the default one
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof AppUncaughtExceptionHandler)) {
            AppUncaughtExceptionHandler.getInstance().init(application);
            AppUncaughtExceptionHandler.getInstance().registerCrashCallback(new CrashCallbackImpl(application));
        }
        CrashNative crashNative = new CrashNative.CrashNativeBuilder()
                .setPath(application.getFilesDir() + File.separator + "crash_native")
                .setCrashFile(new CrashFileImpl())
                .build();
        crashNative.init();
        crashNative.upload();
        CrashReportInit.initAppSuccess = true;
    }
}
