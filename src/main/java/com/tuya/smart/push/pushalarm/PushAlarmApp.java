/*
 * Receives alarm push payloads from the push presenter and forwards each one to the push center
 * service found through the micro-service manager. registerCallBack must run before any payload
 * can arrive, and unRegisterCallBack does nothing, so the listener stays registered.
 */
package com.tuya.smart.push.pushalarm;

import com.tuya.sdk.personal.presenter.TuyaPush;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

/**
 * Description: Alarm push callback
 **/
public class PushAlarmApp implements ITuyaGetBeanCallback<PushAlarmBean> {

    public void registerCallBack() {
        L.i("PushAlarmApp", "registerCallBack");
        TuyaPush.getInstance().registerPushAlarmListener(this);
    }

    public void unRegisterCallBack() {
    }

    @Override
    public void onResult(PushAlarmBean pushAlarmBean) {
        L.i("PushAlarmApp", "registerPushAlarmListener: onResult");
        // The service is looked up again for every payload, and if none is registered the alarm is
        // dropped without any error.
        PushCenterService pushCenterService = (PushCenterService) MicroServiceManager.getInstance().
                findServiceByInterface(PushCenterService.class.getName());
        if (pushCenterService != null) {
            pushCenterService.parsePushAlarmBean(pushAlarmBean);
        }
    }
}
