package com.tuya.smart.ipc.camera.clouddisk.model;

/** A recorder's cloud-disk service (name, state, end) and its storage and order pages. */
public interface ICameraCloudDiskManagerModel {
    void getCloudStorageUrl(String param);
    void getCloudDiskServiceStatus();
    void onDestroy();
}
