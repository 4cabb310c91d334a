/*
 * Base for functions backed by a camera device manager. readValue and getDescribe are
 * package-private and abstract, so only subclasses in this package can implement them.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;

public abstract class DpFunc implements ICameraFunc {

    protected ITuyaMqttCameraDeviceManager deviceManager;

    public DpFunc(ITuyaMqttCameraDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    abstract Object readValue();


    abstract String getDescribe(Context context);
}
