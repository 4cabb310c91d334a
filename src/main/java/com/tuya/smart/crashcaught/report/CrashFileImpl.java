/*
 * Reports native crash dumps left in a directory. On a TuyaExecutor task, each entry is read, its
 * bytes are Base64-encoded, that text is gzipped and Base64-encoded again, and the result goes to
 * the stat service as a native crash with package, version, app id and region. Each file is
 * deleted after its attempt, so none is reported twice.
 */
package com.tuya.smart.crashcaught.report;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.crashnative.CrashFile;
import com.tuya.smart.statapi.StatService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CrashFileImpl implements CrashFile {

    @Override
    public void upload(final String path) {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                try {

                    File file = new File(path);
                    L.d("CrashFileImpl", "CrashFileImpl" + path);
                    // Only an existing, readable directory is scanned, and a path to a plain file
                    // is ignored. A null listing throws, is caught below and ends the scan.
                    if (file.exists() && file.canRead() && file.isDirectory()) {
                        String[] files = file.list();
                        for (String f : files) {
                            reportFile(path + File.separator + f);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void reportFile(String path) {
        L.d("CrashFileImpl", "CrashFileImpl" + path);
        File file = new File(path);
        if (file.exists() && file.canRead()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read call.
                byte[] data = new byte[is.available()];
                L.d("CrashFileImpl", "CrashFileImpl" + data.length);
                is.read(data);
                String base64 = new String(Base64.encodeBase64(data));
                L.d("CrashFileImpl", "CrashFileImpl" + base64.length() + " == " + base64);

                // The Base64 text is gzipped as UTF-8 bytes and then Base64-encoded again so it
                // can be sent as a string.
                String zipbase64 = new String(Base64.encodeBase64(ZipUtils.compress(base64)));
                L.d("CrashFileImpl", "CrashFileImpl" + zipbase64.length() + " == " + zipbase64);

                reportNativeCrash(zipbase64);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Deletion sits in finally, so the file is removed whether reading or reporting
                // succeeded or threw.
                file.delete();
            }

        }
    }

    /**
     * Builds the same fields as the Java crash report plus crashType native, using the application
     * from MicroContext. Region is left out, not put as null, when there is no meta-data. Nothing
     * is sent if no stat service is registered.
     */
    private void reportNativeCrash(String error) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            Map<String, String> logs = new HashMap();
            logs.put("crash", error);
            logs.put("crashType", "native");
            String packageName = MicroContext.getApplication().getPackageName();
            logs.put("packageName", packageName);
            String versionName;
            int versionCode = 0;
            try {
                PackageInfo packageInfo = MicroContext.getApplication().getPackageManager().getPackageInfo(MicroContext.getApplication().getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } catch (Exception ex) {
                L.e("CrashFileImpl", "getVersionName exception, msg: " + ex.getMessage());
                versionName = "1.0.0";
            }
            logs.put("appId", TuyaSmartNetWork.mAppId);
            logs.put("versionName", versionName);
            logs.put("versionCode", versionCode + "");
            try {
                ApplicationInfo appInfo = MicroContext.getApplication().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    logs.put("region", appInfo.metaData.getString("region"));
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            statService.crashLog(logs);
        }

    }
}
