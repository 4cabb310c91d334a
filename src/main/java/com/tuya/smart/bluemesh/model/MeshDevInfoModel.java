package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.panel.base.model.DevInfoModel;

/**
 * The base information rows of a mesh node (gid its mesh id), loaded as a device's are.
 */
public class MeshDevInfoModel extends DevInfoModel {

    public MeshDevInfoModel(Context context, SafeHandler handler, String gid, String devId) {
        super(context, handler);
    }
}
