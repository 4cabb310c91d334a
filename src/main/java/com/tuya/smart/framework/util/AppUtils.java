/*
 * Reports facts about the running app: its version name, the label of any installed package, the
 * current process name and the application class loader. Each lookup catches its own exceptions
 * and returns a fallback ("0", the empty string or null) instead of throwing. The process name is
 * found in two steps: the ActivityManager's running-process list is searched first, and only if
 * that gives an empty result is /proc/<pid>/cmdline read.
 */
package com.tuya.smart.framework.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class AppUtils {

    /**
     * get app version name, "0" when it is missing
     */
    public static String getAppVersionName(Context context) {
        // Default returned when the package lookup throws.
        String versionName = "0";

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
            // isEmpty covers both null and "", so callers never receive null here.
            if (TextUtils.isEmpty(versionName)) {
                return "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getApplicationName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // The cast to String below can throw if the label is another CharSequence type; the
            // catch then turns that into "".
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            LogUtil.w("AppUtils", "getApplicationName error", e);
        }
        return "";
    }

    /**
     * The result can be null: the service lookup yields "" on failure, which triggers the cmdline
     * lookup, and that returns null if the file can't be read.
     */
    public static String getProcessName(Application application) {
        int iPid = android.os.Process.myPid();
        String procName = getProcessNameFromService(application, iPid);
        LogUtil.d("AppUtils", "readProcNameFromService: " + procName);
        if (TextUtils.isEmpty(procName)) {
            procName = getProcessNameFromCmdline(iPid);
            LogUtil.d("AppUtils", "readProcNameFromCmd: " + procName);
        }
        return procName;
    }

    public static ClassLoader getClassLoader() {
        // Relies on MicroContext already holding the Application.
        return MicroContext.getApplication().getClassLoader();
    }

    /**
     * get Process name from ActivityManager
     */
    private static String getProcessNameFromService(Context context, int pid) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null)
                return "";

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                    am.getRunningAppProcesses();
            // Any exception thrown while fetching or scanning the list is caught, logged, and
            // gives "".
            for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        } catch (Exception e) {
            LogUtil.e("AppUtils", "getProcessName error", e);
        }
        return "";
    }

    /**
     * get process name from cmdline
     */
    private static String getProcessNameFromCmdline(int pid) {
        BufferedReader cmdlineReader = null;
        try {
            File cmdlineFile = new File("/proc/" + pid + "/cmdline");
            cmdlineReader = new BufferedReader(new FileReader(cmdlineFile));
            // Only the first line is read; trim also drops trailing NUL characters, since '\0'
            // sorts below the space character.
            return cmdlineReader.readLine().trim();
        } catch (Throwable ignored) {
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
