// Stand-in for Tuya SDK: com.tuya.smart.android.hardware.bean.HgwBean (a gateway on the local network).
package com.tuya.smart.android.hardware.bean;

public class HgwBean {
    public String gwId;
    public String productKey;
    public String version;
    public String ip;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
