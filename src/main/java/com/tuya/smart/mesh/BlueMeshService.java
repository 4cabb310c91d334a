package com.tuya.smart.mesh;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.IDevListener;

/**
 * The Bluetooth mesh module's service: mesh devices report their state through it.
 */
public abstract class BlueMeshService extends MicroService {

    /** The device's state changes go to the listener (its data points, online, info). */
    public abstract void registerMeshDevListener(String devId, IDevListener listener);

    public abstract void unregisterMeshDevListener(String devId, IDevListener listener);

    /** The mesh module's device and group actions (dismiss a mesh group...). */
    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();
}
