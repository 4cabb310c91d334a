// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.LightingSortBean (a light scene's place in its room).
package com.tuya.smart.home.sdk.bean.scene;

public class LightingSortBean {
    private String code;
    private int sort;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
