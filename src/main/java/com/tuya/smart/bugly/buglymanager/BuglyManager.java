/*
 * Turns a Throwable into its printed stack trace and sends it, together with app metadata, as a
 * crash record to the StatService looked up through MicroContext. postCatchedException splits the
 * trace into lines with getThrowableStrRep, rejoins them with newlines, logs the text and passes
 * it to reportCrash. e sends a ready-made message through the same reportCrash path. When no
 * StatService is registered, nothing is reported.
 */
package com.tuya.smart.bugly.buglymanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BuglyManager {

    public static final String TAG = "BuglyManager";


    public static void postCatchedException(Throwable throwable) {

        L.i(TAG, "uncaughtException");
        // A null throwable gives an empty array, so the reported message is the empty string.
        String[] throwableStrs = BuglyManager.getThrowableStrRep(throwable);
        String exceptionMessage = "";
        for (int i = 0; i < throwableStrs.length; i++) {
            exceptionMessage += throwableStrs[i] + "\n";
        }
        L.e(TAG, "error message：" + exceptionMessage);

        reportCrash(exceptionMessage);
    }

    @Deprecated
    public static void initBugly() {
    }

    private static void reportCrash(String exceptionMessage) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

        if (service != null) {
            Map<String, String> params = new HashMap<>();
            params.put("crash", exceptionMessage);
            //add additional parameters
            String packageName = MicroContext.getApplication().getPackageName();
            params.put("packageName", packageName);

            // These defaults are kept if the package lookup throws.
            String versionName = "1.0.0";
            int versionCode = 0;

            try {
                PackageInfo packageInfo = MicroContext.getApplication().getPackageManager().getPackageInfo(MicroContext.getApplication().getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } catch (Exception e) {
                L.e("BuglyManager", "getVersionName exception, msg: " + e.getMessage());
            }

            params.put("appId", TuyaSmartNetWork.mAppId);
            params.put("versionName", versionName);
            params.put("versionCode", versionCode + "");

            //region
            ApplicationInfo appInfo = null;
            String region = "";
            try {
                appInfo = MicroContext.getApplication().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                // region is null when the manifest has no meta-data, and it is put into params
                // only when the application info lookup succeeds.
                region = appInfo.metaData != null ? appInfo.metaData.getString("region") : null;
                params.put("region", region);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            service.crashLog(params);
        }
    }

    public static void e(String content, String msg) {
        reportCrash(msg);
    }


    public static String[] getThrowableStrRep(Throwable throwable) {
        if (throwable == null) {
            return new String[0];
        } else {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // printStackTrace writes the exception line, its frames and any causes; flush ensures
            // all of it reaches the StringWriter before it is read.
            throwable.printStackTrace(pw);
            pw.flush();
            LineNumberReader reader = new LineNumberReader(new StringReader(sw.toString()));
            ArrayList lines = new ArrayList();

            try {
                String ex = reader.readLine();

                // readLine strips line endings, so each element is one trace line without its
                // separator, and the newline is added back when the lines are joined.
                while (ex != null) {
                    lines.add(ex);
                    ex = reader.readLine();
                }
            } catch (IOException exc) {
                lines.add(exc.toString());
            }

            String[] info = new String[lines.size()];
            lines.toArray(info);
            return info;

        }
    }
}
