/*
 * Handles a Java crash by turning the throwable into its printed stack trace, sending it with
 * package, version, app id and region to the stat service when one is registered, and recording
 * the crash time. If that makes three crashes within ten minutes and this is the main process, it
 * opens a crash report screen and ends the process. Otherwise it uploads the trace through
 * TestBusiness at most once per minute, tracked by a seconds timestamp stored under CRASH_DATE.
 */
package com.tuya.smart.crashcaught.report;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.crashcaught.ICrashCallback;
import com.tuya.smart.framework.util.AppUtils;
import com.tuya.smart.statapi.StatService;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CacheStore;

public class CrashCallbackImpl implements ICrashCallback {
    private Application application;
    private final static String TAG = "CrashCaughtPipleLine";

    CrashCallbackImpl(Application application) {
        this.application = application;
    }

    @Override
    public void onResult(Thread t, Throwable e) {
        L.i("CrashCaughtPipleLine", "uncaughtException");
        e.printStackTrace();
        // The lines include the caused-by chain as printStackTrace prints it. Each is rejoined
        // with a newline after it, so the text ends with a newline.
        String[] stacktraceLines = getStackTraceLines(e);

        StringBuilder errorMsg = new StringBuilder();
        for (int i = 0; i < stacktraceLines.length; i++) {
            errorMsg.append(stacktraceLines[i]).append("\n");
        }
        String errorMsgString = errorMsg.toString();
        L.e(TAG, "error message：" + errorMsgString);

        // Without a registered stat service the metadata report is skipped, but the throttling and
        // upload below still run.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            Map<String, String> logs = new HashMap();
            logs.put("crash", errorMsgString);
            String packageName = application.getApplicationContext().getPackageName();
            logs.put("packageName", packageName);
            String versionName;
            int versionCode = 0;
            try {
                PackageInfo packageInfo = application.getApplicationContext().getPackageManager().getPackageInfo(application.getApplicationContext().getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } catch (Exception ex) {
                L.e(TAG, "getVersionName exception, msg: " + ex.getMessage());
                // When the lookup fails, the version name falls back to 1.0.0 and the code stays
                // 0.
                versionName = "1.0.0";
            }
            logs.put("appId", TuyaSmartNetWork.mAppId);
            logs.put("versionName", versionName);
            logs.put("versionCode", versionCode + "");
            try {
                ApplicationInfo appInfo = application.getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                logs.put("region", appInfo.metaData != null ? appInfo.metaData.getString("region") : null);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            statService.crashLog(logs);
        }

        CacheUtils cacheUtils = new CacheUtils();
        // The current crash is recorded before the check, so it counts as one of the three.
        cacheUtils.addCrashTime(System.currentTimeMillis());
        if (cacheUtils.isCrashTooMuch()) {
            L.i("CrashCaughtPipleLine", "gotoCrashReportGrantActivity");
            // Only the main process, whose name equals the package name, opens the screen. Other
            // processes go on to the upload.
            if (AppUtils.getProcessName(application).equals(application.getApplicationContext().getPackageName())) {
                // startCrashReportActivity ends the process, so nothing below runs in this case.
                startCrashReportActivity(errorMsgString);
            }
        }

        // The upload is skipped when there is no trace text or the last upload was less than a
        // minute ago.
        if (TextUtils.isEmpty(errorMsgString) || !shouldUpload()) {
            L.i(TAG, "too shouldn't upload");
            return;
        }
        L.i("CrashCaughtPipleLine", "crash upload");
        TestBusiness testBusiness = new TestBusiness();
        // The request is asynchronous, and its result is only logged.
        testBusiness.updateLogWithoutLimit(errorMsgString, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bo, String apiName) {
                L.i("CrashCaughtPipleLine", "onFailure:" + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bo, String apiName) {
                L.i("CrashCaughtPipleLine", "onSuccess");
            }
        });

        L.i(TAG, "upload error：" + errorMsgString);
        // Stamping after the upload starts makes the next one-minute window begin now.
        saveCrashDate();
    }

    private void startCrashReportActivity(String error) {
        // The screen class depends on CrashReportInit.initAppSuccess. NEW_TASK is needed to start
        // an activity from the application context, and CLEAR_TASK drops the existing task.
        Intent intent = new Intent(application.getApplicationContext(), CrashReportInit.initAppSuccess ? CrashReportGrantAct.class : CrashReportGrantAct2.class);
        intent.putExtra("EXTRA_ERROR", error);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.getApplicationContext().startActivity(intent);
        // The process is ended right after the activity is requested, so control does not return
        // to onResult.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    /**
     * A null throwable gives an empty array. A read error, which a StringReader is not expected to
     * raise, is kept as a final line.
     */
    private String[] getStackTraceLines(Throwable ex) {
        String[] stacktraceLines = null;
        if (ex == null) {
            return new String[]{};
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.flush();

        LineNumberReader reader = new LineNumberReader(new StringReader(writer.toString()));
        List<String> lines = new ArrayList<String>();
        try {
            String line = reader.readLine();
            while (line != null) {
                lines.add(line);
                line = reader.readLine();
            }
        } catch (IOException e) {
            lines.add(e.toString());
        }
        stacktraceLines = new String[lines.size()];
        lines.toArray(stacktraceLines);
        return stacktraceLines;
    }

    /**
     * Throttles in seconds: with a stored 1000, a current 1061 uploads and 1060 does not. A
     * missing value stores the current time and allows the upload. A stored value that is not a
     * number also stores the current time but refuses the upload.
     */
    private boolean shouldUpload() {
        //判断不能频繁提交
        String lastCrashDate = CacheStore.getString("CRASH_DATE");
        long currentTime = DateUtil.getCurTimeLong();
        long lastCrashTime;
        try {
            lastCrashTime = Long.valueOf(lastCrashDate);
            L.i(TAG, "lastCrashTime:" + lastCrashDate + "  currentTime:" + currentTime);
            return currentTime - lastCrashTime > 1 * 60;
        } catch (NumberFormatException e) {
            saveCrashDate();
            if (TextUtils.isEmpty(lastCrashDate)) {
                return true;
            }
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Stores the current time in seconds as a decimal string, the format shouldUpload parses.
     */
    private void saveCrashDate() {
        long currentTime = DateUtil.getCurTimeLong();
        L.i(TAG, "saveCrashDate:" + currentTime);
        CacheStore.putString("CRASH_DATE", currentTime + "");
    }
}
