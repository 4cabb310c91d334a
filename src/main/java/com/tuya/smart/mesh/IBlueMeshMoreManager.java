package com.tuya.smart.mesh;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.SafeHandler;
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

    Object getMeshPanelManager(Context ctx);

    /** The "more" presenters of a mesh device's and a mesh group's settings, for the view iView. */
    Object getMeshMorePresenter(Context context, Intent intent, Object iView);

    Object getMeshGroupPanelPresenter(Context context, Intent intent, Object iView);

    Object getMeshDevInfoModel(Context context, SafeHandler safeHandler, String gid, String devId);
}
