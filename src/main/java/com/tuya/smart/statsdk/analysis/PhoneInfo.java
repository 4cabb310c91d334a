package com.tuya.smart.statsdk.analysis;

import android.os.Build;
import android.os.SystemClock;

import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Builds the device and environment block attached to stat reports.
 */
public class PhoneInfo {
    private PhoneInfo() {
    }

    /**
     * Always sets the environment ("Debug" or "Release" from the provider) and a UTC time from the
     * provider's timestamp; for example, 0 ms gives "1970-01-01 00:00:00". Only when isSpecial is
     * true does it add memory, disk and CPU ABI.
     */
    public static BigData.Info getInfo(boolean isSpecial) {
        BigData.Info info = new BigData.Info();
        if (AnalysisManager.getApiProvider().isEvnDebug()) {
            info.setEnv("Debug");
        } else {
            info.setEnv("Release");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone
                .getTimeZone("UTC"));
        info.setUtc(sdf.format(new Date(AnalysisManager.getApiProvider().getCurrentTimeStamp())));
        if (!isSpecial) {
            return info;
        }

        // The CPU and FPS fields are always empty strings, and the start-time field holds the
        // calling thread's CPU time in ms.
        info.setCpuUsage("");
        info.setMemoryUsage(PhoneUtils.getMemoryUsage());

        info.setFps("");
        info.setAppStartTimeConsuming(String.valueOf(SystemClock.currentThreadTimeMillis()));
        info.setDisk(PhoneUtils.getDiskUsage());
        info.setCpuArch(Build.CPU_ABI);

        return info;
    }

}
