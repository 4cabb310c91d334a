package com.tuya.smart.push.api;

import com.tuya.smart.api.service.MicroService;

/** The vivo push channel's service (its module registers it). */
public abstract class VivoService extends MicroService {
    public abstract boolean isSupportVivoPush();
}
