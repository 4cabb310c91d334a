/*
 * Switches AddMeshNewModel to SIG mesh by overriding sigMesh, so AddMeshDeviceModel's mesh
 * creation, searched name and activator take the SIG path, while the retry and failure bookkeeping
 * stay as they are.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/** The add dialog's model for SIG mesh nodes: the home's SIG mesh, made when it has none. */
public class AddSigMeshNewModel extends AddMeshNewModel {

    public AddSigMeshNewModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevices) {
        super(context, handler, foundDevices);
    }

    /**
     * Restores a finished session from its added devices, failed macs and try-fail devices.
     */
    public AddSigMeshNewModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevices,
                              ArrayList<DeviceBean> addedDevices, ArrayList<String> failedMacs, ArrayList<String> tryFailedDevices) {
        super(context, handler, foundDevices, addedDevices, failedMacs, tryFailedDevices);
    }

    @Override
    protected boolean sigMesh() {
        return true;
    }
}
