/*
 * Process-wide recorder that reports one statistics event per finished OTA attempt. A start time
 * is stored when OTA begins; handleLog later sends device id, product id, time limit and elapsed
 * seconds under an event picked by the outcome, then clears the start time so the same attempt is
 * not reported twice.
 */
package com.tuya.smart.panel.newota.presenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class OTALogRecorder {

    /**
     * Created lazily by getInstance.
     */
    private static OTALogRecorder instance;
    private long otaStartTime = 0;
    /**
     * Looked up once when the singleton is built; if it is null, handleLog sends nothing but still
     * clears the start time.
     */
    private StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

    private OTALogRecorder() {
    }

    public static OTALogRecorder getInstance() {
        if (instance == null) {
            synchronized (OTALogRecorder.class) {
                if (instance == null) {
                    instance = new OTALogRecorder();
                }
            }
        }
        return instance;
    }

    public void setOtaStartTime(long otaStartTime) {
        this.otaStartTime = otaStartTime;
    }

    public long getOtaStartTime() {
        return otaStartTime;
    }

    public void clearStartTime() {
        otaStartTime = 0;
    }

    public void handleLog(int otaStatus, int upgradeTimeLimit, String devId) {
        // A zero start time means no attempt is open, either never started or already logged, so
        // repeated calls return here.
        if (otaStartTime == 0) {
            L.d("OTALogRecorder", "OTAStartTime =0 cannot record log");
            return;
        }
        L.d("OTALogRecorder", "handle ota log:" + otaStatus);
        String eventId = "";
        Map<String, Object> statParams = new HashMap<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            statParams.put("devid", deviceBean.getDevId());
            statParams.put("pid", deviceBean.getProductBean().getId());
            statParams.put("upgradeTimeLimit", upgradeTimeLimit);
            // Elapsed whole seconds, e.g. a start 10,500 ms ago gives 10.
            statParams.put("duration", (int) ((System.currentTimeMillis() - otaStartTime) / 1000));
        }
        // Status 2 is success, 3 failure and 16 timeout, matching the values recordOtaLog is
        // called with.
        switch (otaStatus) {
            case 2: // success
                eventId = "facd282afba47b1ba81f15549d4b0d86";
                break;
            case 3: // failure
                eventId = "07a9db555c9ec73d3839b5b6ad976c77";
                break;
            case 16: // timeout
                eventId = "db321a2ba598ffa10d2f209eb2fc54a4";
                break;

        }
        if (statService != null) {
            statService.eventObjectMap(eventId, statParams);
        }

         /* *********
          devid：设备实例 ID
          pid：设备的 PID
          upgradeTimeLimit:升级时间
          duration：升级耗时
         **********/
        clearStartTime();
    }
}
