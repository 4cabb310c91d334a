package com.tuya.smart.homepage.view.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.homepage.view.bean.DeviceMoveSortListener;

/**
 * The home page's device list: it tells its sort listeners when devices were moved.
 */
public abstract class AbsHomePageViewService extends MicroService {

    public abstract void registerOnSortListener(DeviceMoveSortListener listener);

    public abstract void unRegisterOnSortListener(DeviceMoveSortListener listener);
}
