/*
 * Carries a list of discovered gateway info beans as an event payload, storing and returning the
 * given list reference.
 */
package com.tuya.smart.deviceconfig.wired.eventbus;

import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;

import java.util.List;

public class GatewayListModel {
    private List<GwInfoBean> list;
    /**
     * 用于回调传值
     */
    public GatewayListModel(List<GwInfoBean> list) {
        this.list = list;
    }

    public List<GwInfoBean> getList() {
        return list;
    }

}
