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

    /** The phone searches for the nodes of the current home's mesh. */
    public abstract void startMeshSearch();

    public abstract void stopMeshSearch();

    /**
     * A Bluetooth advertisement (bundle "key_scan_data", "key_scan_dev_name", "key_scan_address",
     * "key_scan_rssi") of a mesh node waiting to be added: the found device as ScanDeviceBean JSON;
     * null for any other advertisement.
     */
    public abstract String scanFiler(android.os.Bundle bundle);

    /** The mesh scan header a home page shows over its device list (null where the phone has no mesh support). */
    public abstract IBlueMeshViewManager getBlueMeshViewManager(android.app.Activity activity);

    /** The mesh module's device and group actions (dismiss a mesh group...). */
    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();

    /** The React Native panel presenter of a mesh node (the panel's commands go to the node). */
    public abstract Object getMeshPanelPresenter(android.app.Activity activity, String devId);

    /** The React Native panel presenter of a mesh group of that mesh (commands go to its members). */
    public abstract Object getMeshGroupPanelPresenter(android.app.Activity activity, String meshId, long groupId);
}
