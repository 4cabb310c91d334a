// Stand-in for the vendor's device SDK: Bluetooth mesh data behind TuyaHomeSdk.getMeshInstance(), over the in-memory cloud.
package com.tuya.sdk.mesh;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;

import java.util.ArrayList;

public class TuyaBlueMesh {
    /** The device's firmware offers ("ota.offer" records). */
    public void requestUpgradeInfo(String devId, IRequestUpgradeInfoCallback callback) {
        Calls.answer(() -> {
            TuyaCloud.get().getDevice(devId);
            ArrayList<BLEUpgradeBean> out = new ArrayList<>();
            for (JSONObject o : TuyaCloud.get().getRecords("ota.offer")) {
                if (devId.equals(o.getString("devId"))) out.add(TuyaCloud.toBean(o, BLEUpgradeBean.class));
            }
            return out;
        }, callback::onSuccess, callback::onError);
    }
}
