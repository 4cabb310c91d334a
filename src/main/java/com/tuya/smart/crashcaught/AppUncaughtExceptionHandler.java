/*
 * Installs itself as the process-wide default uncaught-exception handler, runs each registered
 * crash callback when a thread dies, and then passes the crash to the handler that was in place
 * before it, but only in the main process. The main process is found by comparing the process name
 * with the package name. That name comes from the activity manager's running-process list, with
 * /proc/<pid>/cmdline as the fallback. init must run first with a Context, because
 * uncaughtException reads it. Forwarding goes through the getInstance singleton, so init should be
 * called on that instance.
 */
package com.tuya.smart.crashcaught;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile AppUncaughtExceptionHandler instance;
    /**
     * Handler captured by init before this one replaces it. When it is null, reUncaughtException
     * does nothing and handling ends after the callbacks.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private ArrayList<ICrashCallback> crashCallbacks = new ArrayList();

    public static AppUncaughtExceptionHandler getInstance() {
        if (instance == null) {
            synchronized (AppUncaughtExceptionHandler.class) {
                if (instance == null) {
                    instance = new AppUncaughtExceptionHandler();
                }
            }
        }
        return instance;
    }

    /**
     * A callback already present, as judged by equals, is not added again, so each callback runs
     * once per crash.
     */
    public void registerCrashCallback(ICrashCallback crashCallback) {
        if (!crashCallbacks.contains(crashCallback)) crashCallbacks.add(crashCallback);
    }

    public void unRegisterCrashCallback(ICrashCallback crashCallback) {
        if (crashCallbacks.contains(crashCallback)) crashCallbacks.remove(crashCallback);
    }

    /**
     * Stores the context and keeps the previous default handler so crashes can be chained to it.
     * This must run before any crash that is to be handled.
     */
    public void init(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        try {
            L.i("AppUncaughtExceptionHandler", "uncaughtException");
            // Callbacks run in registration order on the crashing thread. One that throws is
            // logged and does not stop the later callbacks or the forwarding below.
            if (crashCallbacks != null && crashCallbacks.size() > 0) {
                for (ICrashCallback crashCallback : crashCallbacks) {
                    try {
                        L.i("AppUncaughtExceptionHandler", "callback :" + crashCallback.toString());
                        crashCallback.onResult(t, e);
                    } catch (Exception callbackException) {
                        callbackException.printStackTrace();
                    }
                }
            }
            String channel = AppUncaughtExceptionHandler.getProcessName(context.getApplicationContext());
            String packageName = context.getApplicationContext().getPackageName();
            L.i("AppUncaughtExceptionHandler", "channel:" + channel + "; packageName:" + packageName);
            // Only the main process, whose name equals the package name, forwards the crash. Other
            // processes only log it. A null process name cannot be checked, so the crash is
            // forwarded.
            if (channel == null || channel.equals(packageName)) {
                L.i("AppUncaughtExceptionHandler", "main channel");
                AppUncaughtExceptionHandler.getInstance().reUncaughtException(t, e);
            } else {
                L.i("AppUncaughtExceptionHandler", "other channel");
            }
        } catch (Exception exception) {
            // An exception from the process-name lookup, the logging or the forwarding ends
            // handling here. If context was never set, the lookup throws before the forward, so
            // the crash is not passed on.
            exception.printStackTrace();
        }

    }

    public void reUncaughtException(Thread t, Throwable e) {
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * Reads the first line of the kernel's command-line file for the pid. trim also strips the
     * trailing NUL separators, because it removes every char at or below a space. A missing file
     * or empty content, where readLine returns null, is swallowed and gives null.
     */
    private static String readProcCmdline(int pid) {
        BufferedReader reader = null;
        try {
            File cmdlineFile = new File("/proc/" + pid + "/cmdline");
            reader = new BufferedReader(new FileReader(
                    cmdlineFile));
            return reader.readLine().trim();
        } catch (Throwable e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Tries the activity manager first and falls back to cmdline only when that yields null or an
     * empty string, so the result can still be null.
     */
    public static String getProcessName(Context context) {
        String processName;
        int pid = android.os.Process.myPid();

        processName = readProcNameFromService(context, pid);
        L.d("AppUncaughtExceptionHandler", "readProcNameFromService: " + processName);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = readProcCmdline(pid);
        L.d("AppUncaughtExceptionHandler", "readProcNameFromCmd: " + processName);
        return processName;
    }

    /**
     * Returns the empty string when the manager is unavailable, when no running process has this
     * pid, or when the lookup throws, for example on a null process list.
     */
    private static String readProcNameFromService(Context context, int pid) {
        String processName = "";
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (null == manager) {
                return processName;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return processName;
    }
}
