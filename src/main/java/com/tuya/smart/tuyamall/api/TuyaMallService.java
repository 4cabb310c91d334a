package com.tuya.smart.tuyamall.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The in-app mall: whether the app offers it, and the address of its user centre.
 */
public abstract class TuyaMallService extends MicroService {

    public abstract boolean isSupportMall();

    public abstract String getMallUserCenterUrl();
}
