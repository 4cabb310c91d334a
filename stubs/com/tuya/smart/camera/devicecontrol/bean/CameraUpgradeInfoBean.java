// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean (a camera's firmware offer).
package com.tuya.smart.camera.devicecontrol.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public class CameraUpgradeInfoBean {
    private UpgradeInfoBean infoBean;

    public CameraUpgradeInfoBean(UpgradeInfoBean infoBean) {
        this.infoBean = infoBean;
    }

    public UpgradeInfoBean getInfoBean() { return infoBean; }
}
