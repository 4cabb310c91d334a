/*
 * Checks device versions before opening. When both version checks return false, the chain
 * continues. If either returns true, it starts the RN update check and returns DEAL_WAITING_FOR,
 * which stops the chain without opening a panel here.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;

public class HgwVersionCheck extends BaseClickDeal<DeviceBean> {


    private Activity activity;

    public HgwVersionCheck(Activity activity) {
        this.activity = activity;
    }

    @Override
    int check(DeviceBean deviceBean) {
        // A device without a gateway bean passes null as its gateway version.
        HgwBean hgwBean = deviceBean.getHgwBean();
        if (!TuyaUtil.checkHgwLastVersion(hgwBean != null ? hgwBean.version : null, 3.4f) &&
                !TuyaUtil.checkPvLastVersion(deviceBean.getPv(), 2.2f)) {
            return BaseClickDeal.DEAL_WAITING_NEXT;
        }

        TYRCTUpdateUtil.getInstance(activity).check();

        return BaseClickDeal.DEAL_WAITING_FOR;
    }

    @Override
    void onCancel() {

    }
}
