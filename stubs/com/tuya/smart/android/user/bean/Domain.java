// Stand-in for the vendor's SDK: com.tuya.smart.android.user.bean.Domain (the user's cloud region).
package com.tuya.smart.android.user.bean;

public class Domain {
    private String regionCode;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
