// Stand-in for the vendor's SDK: com.tuya.smart.android.blemesh.bean.BLEUpgradeBean (a mesh firmware upgrade offer).
package com.tuya.smart.android.blemesh.bean;

public class BLEUpgradeBean extends com.tuya.smart.android.device.bean.UpgradeInfoBean {
    private String url;
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
