package com.tuya.smart.push.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * Crash reporting: whether the settings show its switch, whether it runs, starting it, and
 * restarting the app to stop it.
 */
public abstract class CrashReportService extends MicroService {
    public abstract boolean showCrashSwitch();

    public abstract boolean buglyOpen();

    public abstract void initBugly();

    public abstract void restartApp(Context context);
}
