/*
 * Callbacks the accessory presenter calls from handleMessage. The cached load and the refresh each
 * have their own callback, and both failures share error. Lists that arrive here are never empty,
 * because the model adds a placeholder.
 */
package com.tuya.smart.light.manage.mvp.view;

import com.tuya.smart.light.manage.bean.ListItemWrapper;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IAccessoryView {

    void requestDefaultListSuccess(List<ListItemWrapper<DeviceBean>> defaultList);

    void refrushDataSuccess(List<ListItemWrapper<DeviceBean>> list);

    void error(String error);
}
