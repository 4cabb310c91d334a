package com.tuya.smart.deviceconfig.wifi.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * Base of the models that run a pairing and report its steps to the presenter's handler.
 */
public abstract class DeviceBaseBindModel extends BaseModel {
    public DeviceBaseBindModel(Context context, SafeHandler handler) {
        super(context, handler);
    }
}
