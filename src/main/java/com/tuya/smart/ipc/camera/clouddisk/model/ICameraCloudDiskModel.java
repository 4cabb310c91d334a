package com.tuya.smart.ipc.camera.clouddisk.model;

import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;

/** A recorder's cloud disk: its service, space, cameras and their switches, and its purchase page. */
public interface ICameraCloudDiskModel {
    void getCloudStorageUrl();
    void getCloudDiskProperty();
    void getCloudDiskCapacity();
    void getCloudDiskServiceStatus();
    void setCloudDiskProperty(DiskSubIdPropertyBean bean, boolean openStatus);
    void onDestroy();
}
