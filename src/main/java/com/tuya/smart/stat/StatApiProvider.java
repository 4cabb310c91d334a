package com.tuya.smart.stat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.stat.business.StatBusiness;
import com.tuya.smart.statsdk.utils.Log;

/** What the statistics engine asks of the app: the build, the time, a log and the upload to the cloud. */
public class StatApiProvider {
    private final Log log = new Log() {
        @Override
        public void v(String tag, String message) {
            L.d(tag, message);
        }

        @Override
        public void d(String tag, String message) {
            L.d(tag, message);
        }

        @Override
        public void i(String tag, String message) {
            L.i(tag, message);
        }

        @Override
        public void e(String tag, String message) {
            L.e(tag, message);
        }
    };

    public boolean isEvnDebug() {
        return SmartInitializer.isDebug;
    }

    /** Now, in milliseconds. */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    public Log getLog() {
        return log;
    }

    /** Sends the records (JSON); true when the cloud took them. Runs on the caller's thread. */
    public boolean upload(String data) {
        BusinessResult<Boolean> result = new StatBusiness().reportLog(data);
        return result != null && result.getBizResponse() != null && result.getBizResponse().isSuccess();
    }
}
