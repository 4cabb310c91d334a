package com.tuya.smart.ipc.debugtool.api;

import com.tuya.smart.api.service.MicroService;

/** The cameras' debug switch, kept for the whole app. */
public abstract class IPCDebugToolService extends MicroService {
    public abstract boolean isDebug();

    public abstract void setDebug(boolean debug);
}
