// Stand-in for the vendor's device SDK: firmware upgrades behind TuyaHomeSdk.newOTAInstance(); offers are the cloud's "ota.offer" records.
package com.tuya.sdk.ota;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.ArrayList;
import java.util.List;

/** An offer record: devId, type, version, desc..., and upgradeStatus (1 = can upgrade, 0 = up to date). */
public class TuyaOta implements ITuyaOta {
    public static final String OFFERS = "ota.offer";

    private final String devId;
    private final String meshId;
    private final String nodeId;
    private IOtaListener listener;

    public TuyaOta(String devId, String meshId, String nodeId) {
        this.devId = devId;
        this.meshId = meshId;
        this.nodeId = nodeId;
    }

    static List<JSONObject> offers(String devId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : TuyaCloud.get().getRecords(OFFERS)) if (devId != null && devId.equals(o.getString("devId"))) out.add(o);
        return out;
    }

    @Override
    public void getOtaInfo(IGetOtaInfoCallback callback) {
        Calls.answer(() -> {
            TuyaCloud.get().getDevice(devId);
            List<UpgradeInfoBean> out = new ArrayList<>();
            for (JSONObject o : offers(devId)) out.add(TuyaCloud.toBean(o, UpgradeInfoBean.class));
            return out;
        }, callback::onSuccess, callback::onFailure);
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    /** Installs every pending offer: the device takes the version, the listener sees progress then success per type. */
    @Override
    public void startOta() {
        TuyaCloud cloud = TuyaCloud.get();
        IOtaListener l = listener;
        JSONObject d = cloud.findDevice(devId);
        if (d == null || !d.getBooleanValue("isOnline")) {
            if (l != null) cloud.post(() -> l.onFailure(0, "DEVICE_OFFLINE", "device " + devId + " is offline"));
            return;
        }
        for (JSONObject o : offers(devId)) {
            if (o.getIntValue("upgradeStatus") != 1) continue;
            int type = o.getIntValue("type");
            d.put("verSw", o.getString("version"));
            o.put("currentVersion", o.getString("version"));
            o.put("upgradeStatus", 0);
            if (l != null) {
                // Here the new version is written at once and progress jumps straight to 100; the
                // real SDK sends the firmware to the device and reports progress in steps while
                // the upgrade runs.
                cloud.post(() -> l.onProgress(type, 100));
                cloud.post(() -> l.onSuccess(type));
            }
        }
    }

    @Override
    public void onDestroy() {
        listener = null;
    }
}
