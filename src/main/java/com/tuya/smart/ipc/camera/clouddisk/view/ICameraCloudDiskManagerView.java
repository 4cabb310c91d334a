package com.tuya.smart.ipc.camera.clouddisk.view;

/** The cloud-disk service screen: its state, name and end date. */
public interface ICameraCloudDiskManagerView {
    void showCloudDiskService(int stateResId, String name, String endTime);
}
