package com.tuya.smart.deviceconfig.base.view;

import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.guide.bean.DeviceConfigGuideBean;

import java.util.List;

/**
 * The category picker: tabs, the grid of product kinds, the second guide.
 */
public interface IDeviceTypeView {
    void showCategoryLevel1(List<String> names);

    void showCategoryLevel2(List<GrideData> data);

    void getErrMsg(String error);

    void showGuideSecond(List<DeviceConfigGuideBean> data);

    void finishActivity();
}
