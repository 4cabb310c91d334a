// Stand-in for the vendor's SDK: com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean (the upgrade state of a mesh gateway).
package com.tuya.smart.android.blemesh.bean;

public class BLEUpgradeInfoBean {
    private BLEUpgradeBean gw;
    private BLEUpgradeBean dev;
    private boolean needUpgrade;
    private String versionHintMessage;

    public BLEUpgradeBean getGw() {
        return gw;
    }

    public void setGw(BLEUpgradeBean gw) {
        this.gw = gw;
    }

    public BLEUpgradeBean getDev() {
        return dev;
    }

    public void setDev(BLEUpgradeBean dev) {
        this.dev = dev;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public String getVersionHintMessage() {
        return versionHintMessage;
    }

    public void setVersionHintMessage(String versionHintMessage) {
        this.versionHintMessage = versionHintMessage;
    }
}
