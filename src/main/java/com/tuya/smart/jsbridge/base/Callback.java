package com.tuya.smart.jsbridge.base;

/** Receives the data posted to a key (SimpleDataBus). */
public interface Callback {
    void invoke(Object data);
}
