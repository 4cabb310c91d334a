/*
 * Callbacks the cloud-disk presenter calls: one for each service state, then the space and camera
 * figures, and a camera's switch change.
 */
package com.tuya.smart.ipc.camera.clouddisk.view;

import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;

import java.util.List;

/** The cloud disk screen. */
public interface ICameraCloudDiskView {
    void showActivationCloudDisk();
    void showExpiredCloudDisk();
    void showUnOpenedCloudDisk();
    /**
     * The figures arrive as text, ready to show.
     */
    void showActivationCloudDiskCapacity(String used, String capacity, String serviceName, String endTime);
    void showActivationCloudDiskProperty(String used, String count, List<DiskSubIdPropertyBean> cameras);
    void setDiskStatus(DiskSubIdPropertyBean camera);
}
