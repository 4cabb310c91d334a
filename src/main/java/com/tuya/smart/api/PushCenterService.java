package com.tuya.smart.api;

import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.service.MicroService;

/** Where every push channel hands its messages: a push message (with its channel) or a device alarm. */
public abstract class PushCenterService extends MicroService {
    public abstract void onPostData(PushBean bean, String channel);

    public abstract void parsePushAlarmBean(PushAlarmBean bean);
}
