package com.tuya.smart.push.api;

import android.content.Intent;

import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.service.MicroService;

/**
 * The OPPO push channel's part of the start: the push message that launched the app, and where it
 * leads.
 */
public abstract class OppoParsePushService extends MicroService {
    /** The push message that the launch intent carries, or null. */
    public abstract PushBean parseIntent(Intent intent);

    public abstract void oppoJump(PushBean pushBean);
}
