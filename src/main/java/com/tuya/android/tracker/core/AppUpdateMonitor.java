/*
 * Detects that the installed app version differs from the one seen on an earlier run and, if so,
 * wipes the stored view-resource data. checkVersionChange reads the package versionCode, compares
 * it with the code kept in a private SharedPreferences file, queues the clear on the shared single
 * tracker thread, then records the current code. The preferences are opened lazily on first use
 * and cached in spf.
 */
package com.tuya.android.tracker.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.Keep;

import com.tuya.android.tracker.core.db.ViewResDaoImpl;

@Keep
final class AppUpdateMonitor {
    @SuppressLint("StaticFieldLeak")
    private static volatile AppUpdateMonitor mInstance = null;
    private static final String TRACK_SP = "track_shared_preference";
    private static final String VERSION_CODE = "app-version-code";
    SharedPreferences spf = null;

    private AppUpdateMonitor() {

    }

    public static AppUpdateMonitor getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (mInstance == null) {
            synchronized (AppUpdateMonitor.class) {
                if (mInstance == null) {
                    mInstance = new AppUpdateMonitor();
                }
            }
        }
        return mInstance;
    }

    private long getVersionCode(Context context) {
        if (spf == null) {
            initSpf(context);
        }
        // 0 is the default when no code has been saved yet, which checkVersionChange treats as a
        // first run.
        return spf.getLong(VERSION_CODE, 0);
    }

    private void initSpf(Context context) {
        if (spf == null)
            spf = context.getSharedPreferences(TRACK_SP, Context.MODE_PRIVATE);
    }

    private void saveLastVersionCode(Context context, long code) {
        if (spf == null) {
            initSpf(context);
        }
        spf.edit().putLong(VERSION_CODE, code).apply();
    }

    public void checkVersionChange(final Context context) {
        try {
            final long newVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            long oldVersionCode = getVersionCode(context);
            // Example: a first run reads 0, so nothing is cleared and the current code is saved; a
            // later run reading 5 while 6 is installed clears the table.
            if (oldVersionCode > 0) {
                if (newVersionCode != oldVersionCode) {
                    // 应用版本有升级，清空tracker相关数据

                    TrackExecutors.singleThread().execute(() -> ViewResDaoImpl.getDefault(context).clear());

                }
            }
            // Saved on every successful check, so the next launch compares against this run's
            // code.
            saveLastVersionCode(context, newVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
    }
}
