/*
 * Declares the calls a gateway-discovery model offers, with no behaviour of its own: two requests,
 * a GwInfoBean list getter and two teardown calls.
 */
package com.tuya.smart.deviceconfig.wired.model.interfaces;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;

import java.util.List;

/**
 * Finds gateways on the LAN.
 */
public interface IDeviceTypeGWModel {
    List<GwInfoBean> getGwInfoList();

    void requestGatewayDevList();

    void requestGwInfo(HgwBean hgwBean);

    void onDestroySearcher();

    void onDestroy();
}
