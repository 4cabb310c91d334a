package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;

import java.util.ArrayList;

/**
 * Adds SIG mesh nodes to the home's SIG mesh: they advertise the provisioning service rather than a
 * mesh name, and the SIG mesh is made when the home has none. Same messages as its parent.
 */
public class AddSigMeshDeviceModel extends AddMeshDeviceModel {

    public AddSigMeshDeviceModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> data) {
        super(context, handler, data);
    }

    @Override
    protected boolean sigMesh() {
        return true;
    }
}
