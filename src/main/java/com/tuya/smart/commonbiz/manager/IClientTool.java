package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;

/**
 * What the device service needs of a kind of client (device T or group T): its key, its parsed
 * data points, a manager that follows its state and sends it commands, and the listeners that
 * get that state.
 */
public interface IClientTool<T, L> {
    ClientParseBean generateDeviceParseBean(T data);

    void updateClientParseBean(IClientParseBean clientParseBean, T data);

    String generateKey(T data);

    OperateAndStatusManager generateManager(T data);

    void registerClientStatusListener(L listener);

    void unregisterClientStatusListener(L listener);
}
