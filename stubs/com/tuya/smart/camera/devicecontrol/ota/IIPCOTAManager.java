// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager (a camera's firmware offers from the in-memory cloud's "ota.offer" records).
package com.tuya.smart.camera.devicecontrol.ota;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class IIPCOTAManager {
    private final String devId;
    private final int ownerHash;

    /** owner: the model whose identity hash tags the FIRMWARE_UPGRADE events. */
    public IIPCOTAManager(String devId, Object owner) {
        this.devId = devId;
        this.ownerHash = System.identityHashCode(owner);
    }

    private JSONObject offer() {
        JSONObject found = null;
        for (JSONObject o : TuyaCloud.get().getRecords("ota.offer")) {
            if (!devId.equals(o.getString("devId"))) continue;
            if (found == null || o.getIntValue("upgradeStatus") == 1) found = o;
        }
        return found;
    }

    /** The device's firmware state: a pending offer if any (upgradeStatus 1), else its latest offer, else none. */
    public CameraUpgradeInfoBean getUpGradeInfo() {
        JSONObject o = offer();
        return o == null ? null : new CameraUpgradeInfoBean(TuyaCloud.toBean(o, UpgradeInfoBean.class));
    }

    /** Asks the cloud for an offer; the answer comes as a FIRMWARE_UPGRADE / REQUEST_STATUS event holding an UpgradeInfoBean. */
    public void checkFirmwareVersionUpdate() {
        JSONObject o = offer();
        TuyaCloud.get().post(() -> CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                CameraNotifyModel.SUB_ACTION.REQUEST_STATUS, o == null ? null : TuyaCloud.toBean(o, UpgradeInfoBean.class), ownerHash));
    }
}
