// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.lighting.SituationBean (a group of light situations).
package com.tuya.smart.home.sdk.bean.scene.lighting;

import java.util.List;

public class SituationBean implements java.io.Serializable {
    private String plateName;
    private List<SituationDataBean> data;

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public List<SituationDataBean> getData() {
        return data;
    }

    public void setData(List<SituationDataBean> data) {
        this.data = data;
    }
}
