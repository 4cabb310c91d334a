// Stand-in for the vendor's device SDK: a gateway behind TuyaHomeSdk.newGatewayInstance(); its sub-devices are the cloud's devices with that parentId.
package com.tuya.sdk.gateway;

import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaGateway implements ITuyaGateway {
    private final String devId;
    private final List<String> watched = new ArrayList<>();
    private IDevListener relay;

    public TuyaGateway(String devId) {
        this.devId = devId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getSubDevList(ITuyaDataCallback callback) {
        Calls.answer(() -> {
            TuyaCloud.get().getDevice(devId);
            return TuyaHomeSdk.getDataInstance().getSubDeviceBean(devId);
        }, callback::onSuccess, callback::onError);
    }

    /** Sub-device reports (dps, removal) reach the listener by node id. */
    @Override
    public void registerSubDevListener(ISubDevListener listener) {
        unRegisterSubDevListener();
        relay = new IDevListener() {
            private String node(String id) {
                DeviceBean d = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                return d != null && d.getNodeId() != null ? d.getNodeId() : id;
            }

            @Override
            public void onDpUpdate(String id, String dps) {
                listener.onSubDevDpUpdate(node(id), dps);
            }

            @Override
            public void onRemoved(String id) {
                listener.onSubDevRemoved(id);
            }

            // Online and offline changes are dropped in this stub, while the Tuya SDK reports
            // sub-device status to the listener's onSubDevStatusChanged.
            @Override
            public void onStatusChanged(String id, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String id, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String id) {
                listener.onSubDevInfoUpdate(id);
            }
        };
        for (DeviceBean d : TuyaHomeSdk.getDataInstance().getSubDeviceBean(devId)) {
            watched.add(d.getDevId());
            TuyaCloud.get().registerDevListener(d.getDevId(), relay);
        }
    }

    @Override
    public void unRegisterSubDevListener() {
        for (String id : watched) TuyaCloud.get().unRegisterDevListener(id, relay);
        watched.clear();
        relay = null;
    }
}
