/*
 * Blocks opening when the device's runtime environment and the SDK's environment disagree, showing
 * a warning toast and returning DEAL_OPEN_ERROR; otherwise the chain continues.
 */
package com.tuya.smart.panelcaller.check;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import unnamed.EnvHolder;
import unnamed.SdkConfig;

public class EnvCheck extends BaseClickDeal<DeviceBean> {

    @Override
    int check(DeviceBean deviceBean) {
        EnvHolder.EnvType sdkEnv = SdkConfig.getEnvType();
        String runtimeEnv = deviceBean.getRuntimeEnv();

        // All three must hold: a gateway type other than "v", an SDK environment other than
        // ONLINE, and a device runtime env of "prod". A device with gateway type "v" always
        // passes.
        if (!TextUtils.equals("v", deviceBean.getGwType())
                && !EnvHolder.EnvType.ONLINE.equals(sdkEnv)
                && "prod".equals(runtimeEnv)) {
            ToastUtil.showToast(MicroContext.getApplication(), R.string.env_wrong_tip);
            return DEAL_OPEN_ERROR;
        }
        return DEAL_WAITING_NEXT;
    }

    @Override
    void onCancel() {
    }
}
