/*
 * Callbacks that AccessoryPresenter invokes with the device wrapper list from the cache load or
 * the refresh, or with an error message.
 */
package com.tuya.smart.light.manage.mvp;

import com.tuya.smart.light.manage.bean.ListItemWrapper;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IAccessoryView {

    void requestDefaultListSuccess(List<ListItemWrapper<DeviceBean>> list);

    void refrushDataSuccess(List<ListItemWrapper<DeviceBean>> list);

    void error(String msg);
}
