package com.tuya.smart.api.loginapi;

import com.tuya.smart.api.service.MicroService;

/**
 * What the splash learnt at the start: whether the experience account has expired.
 */
public abstract class SplashService extends MicroService {
    public abstract boolean isExpire();
}
