/*
 * Callbacks the presenter uses to deliver the loaded list, rename refreshes and save results.
 */
package com.tuya.smart.homepage.view.light.mvp;

import com.tuya.smart.homepage.view.light.bean.ItemBean;

import java.util.List;

public interface IDeviceAdjustView {
    void getCurrentDeviceList(List<ItemBean> dataList);
    void notifyAdapter();
    void saveDataFailure(String error);
    void saveDataSuccess();
}
