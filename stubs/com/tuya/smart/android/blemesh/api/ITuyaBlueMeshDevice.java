// Stand-in for the vendor's device SDK: com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice (a Bluetooth or SIG mesh and its sub-devices).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBlueMeshDevice {
    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();

    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    void publishDps(String vendorId, String nodeId, DpsParseBean dps, IResultCallback callback);

    void multicastDps(String localId, String pcc, String dps, IResultCallback callback);

    void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback);

    void queryAllOnLineStatusByLocal(IResultCallback callback);

    DeviceBean getMeshSubDevBeanByNodeId(String nodeId);

    void removeMeshSubDev(String devId, IResultCallback callback);

    void renameMeshSubDev(String devId, String name, IResultCallback callback);

    void addGroup(String name, String pcc, String localId, IAddGroupCallback callback);

    void onDestroy();
}
