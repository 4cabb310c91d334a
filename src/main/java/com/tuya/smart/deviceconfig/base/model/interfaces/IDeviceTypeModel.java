/*
 * Holds only method signatures. The query methods return nothing, so loaded categories are read
 * back through the level getters or reported by the implementation another way. Each of the two
 * gateway getters returns a single CategoryLevelThirdBean.
 */
package com.tuya.smart.deviceconfig.base.model.interfaces;

import com.tuya.smart.deviceconfig.base.bean.CategoryLevelOneBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelTwoBean;

import java.util.List;

/**
 * The category tree of the picker.
 */
public interface IDeviceTypeModel {
    void queryCategoryDefault();

    void queryCategoryLevel2(String level1Code, int step);

    List<CategoryLevelOneBean> getCategoryLevel1Datas();

    List<CategoryLevelTwoBean> getCategoryLevel2Datas();

    CategoryLevelThirdBean getCableGatewayBean();

    CategoryLevelThirdBean getWifiGatewayBean();

    void judgeConfigGuideSecond();

    void setIsShowLight(boolean isShowLight);

    void onDestroy();
}
