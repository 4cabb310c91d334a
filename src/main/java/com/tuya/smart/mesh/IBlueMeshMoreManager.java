package com.tuya.smart.mesh;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

/**
 * The mesh module's device and group actions that panels call.
 */
public interface IBlueMeshMoreManager {
    void dismissMeshGroup(GroupBean groupBean, IResultCallback callback);

    void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback);

    void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIds, IResultCallback callback);
}
