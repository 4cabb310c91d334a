/*
 * Two cloud and group jobs for the group picker: asking the mesh's cloud service for a free group
 * local id, and applying a set of adds and removals to a group one device at a time. Each device's
 * call starts only after the previous one's callback, so progress reaches the listener in order
 * and a failure never stops the run. The collected failures go out once, at the end.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.bluemesh.business.BluemeshBusiness;
import com.tuya.smart.bluemesh.callback.IMeshGetEnableGroupCallback;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/** The mesh group picker's model: a free group address of the mesh, and the group's device changes. */
public class MeshGroupDeviceListModel extends BaseModel {

    public MeshGroupDeviceListModel(Context context) {
        super(context);
    }

    /** A Bluetooth mesh's next free group address (local id alloc 1.0). */
    public void getEnableGroupId(String meshId, final IMeshGetEnableGroupCallback callback) {
        new BluemeshBusiness().getMeshGroupLocalId(meshId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String localId, String apiName) {
                // Only this error code gets the localized "group full" text; every other failure
                // passes the server's message through.
                if (TextUtils.equals(response.getErrorCode(), "NO_AVAILABLE_LOCAL_ID")) {
                    callback.onFail(mContext.getString(R.string.mesh_group_full_tip));
                } else {
                    callback.onFail(response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, String localId, String apiName) {
                callback.onSuccess(localId);
            }
        });
    }

    /**
     * Adds the devices to the group, then removes the others, one at a time; each result is
     * counted, and the failures are handed over at the end.
     */
    public void operateDevice(ITuyaGroup group, ArrayList<DeviceBean> addDevices, ArrayList<DeviceBean> deleteDevices, IMeshOperateGroupListener listener) {
        // Adds come first in the combined list, so positions below addDevices.size() are adds and
        // the rest are removals.
        List<DeviceBean> all = new ArrayList<>(addDevices);
        all.addAll(deleteDevices);
        next(group, all, addDevices.size(), 0, new ArrayList<MeshGroupFailBean>(), listener);
    }

    private void next(final ITuyaGroup group, final List<DeviceBean> devices, final int adds, final int index,
                      final ArrayList<MeshGroupFailBean> fails, final IMeshOperateGroupListener listener) {
        // Reached when index equals the size, which happens at once when both lists are empty;
        // fails is then empty.
        if (index >= devices.size()) {
            listener.operateFinish(fails);
            return;
        }
        final DeviceBean device = devices.get(index);
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                fails.add(new MeshGroupFailBean(device.getDevId(), device.getName(), error));
                // The count handed on is 1-based, so the third device reports 3.
                listener.operateFail(device, index + 1);
                next(group, devices, adds, index + 1, fails, listener);
            }

            @Override
            public void onSuccess() {
                listener.operateSuccess(device, index + 1);
                next(group, devices, adds, index + 1, fails, listener);
            }
        };
        // Example: 2 adds and 1 removal give indices 0 and 1 added, index 2 removed, then index 3
        // finishes.
        if (index < adds) {
            group.addLightingDevice(device.getDevId(), callback);
        } else {
            group.removeLightingDevice(device.getDevId(), callback);
        }
    }
}
