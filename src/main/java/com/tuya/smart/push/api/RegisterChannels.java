/*
 * Each method asks UrlRouter to run a named push-channel action from the application context. The
 * string extra "action" is set to "register" or "unregister". A register/unregister pair shares
 * the same target name and differs only in that extra. The class reaches channel code only through
 * these router targets and does not read any result.
 */
package com.tuya.smart.push.api;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;

public class RegisterChannels {


    /**
     * 注册补偿通道
     */
    public static void registMqttCompensation() {
        // Uses the application context, so callers need no activity.
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "mqttCompensationAction");
        // The "action" value is the only difference between a channel's register and unregister
        // calls.
        urlBuilder.putString("action", "register");
        UrlRouter.execute(urlBuilder);
    }

    /**
     * 解绑补偿通道
     */
    public static void unRegistMqttCompensation() {
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "mqttCompensationAction");
        urlBuilder.putString("action", "unregister");
        UrlRouter.execute(urlBuilder);
    }

    /**
     * 注册vivo通道
     */
    public static void registVivo() {

        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "vivoAction");
        urlBuilder.putString("action", "register");
        UrlRouter.execute(urlBuilder);
    }

    /**
     * 解绑vivo 通道
     */
    public static void unRegistVivo() {
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "vivoAction");
        urlBuilder.putString("action", "unregister");
        UrlRouter.execute(urlBuilder);
    }

    /**
     * 注册umeng通道
     */
    public static void registUmeng() {

        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "umengAction");
        urlBuilder.putString("action", "register");
        UrlRouter.execute(urlBuilder);
    }


    /**
     * Undoes registUmeng through the same "umengAction" target.
     */
    public static void unRegistUmeng() {
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "umengAction");
        urlBuilder.putString("action", "unregister");
        UrlRouter.execute(urlBuilder);
    }

    /**
     * 注册fcm通道
     */
    public static void registFCM() {

        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "fcmAction");
        urlBuilder.putString("action", "register");
        UrlRouter.execute(urlBuilder);
    }


    /**
     * Undoes registFCM through the same "fcmAction" target.
     */
    public static void unRegistFCM() {

        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "fcmAction");
        urlBuilder.putString("action", "unregister");
        UrlRouter.execute(urlBuilder);
    }

    /**
     * 注册xg通道
     */
    public static void registXG() {
        // The target is spelled "XGAction" with a capital prefix, unlike the lower-case names of
        // the other channels.
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "XGAction");
        urlBuilder.putString("action", "register");
        UrlRouter.execute(urlBuilder);
    }


    /**
     * Undoes registXG through the same "XGAction" target.
     */
    public static void unRegistXG() {
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "XGAction");
        urlBuilder.putString("action", "unregister");
        UrlRouter.execute(urlBuilder);
    }

    /**
     * 注册oppo通道
     */
    public static void registOppo() {
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "oppoAction");
        urlBuilder.putString("action", "register");
        UrlRouter.execute(urlBuilder);
    }


    /**
     * Undoes registOppo through the same "oppoAction" target.
     */
    public static void unRegistOppo() {
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "oppoAction");
        urlBuilder.putString("action", "unregister");
        UrlRouter.execute(urlBuilder);
    }
}
