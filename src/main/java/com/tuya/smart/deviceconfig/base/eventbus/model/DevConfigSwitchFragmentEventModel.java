/*
 * Event payload that tells a listener which configuration page or step to switch to, as one of the
 * integer codes 1 to 18, plus an optional Bundle of extra values. The EXTRA_KEY constants name
 * entries that such a Bundle can carry, such as the SSID, the password and a token.
 * TuyaConfigEventSender builds and posts instances through its two sendDevConfigChangePage
 * overloads.
 */
package com.tuya.smart.deviceconfig.base.eventbus.model;

import android.os.Bundle;

public class DevConfigSwitchFragmentEventModel {
    /**
     * 配网页面切换
     */
    public static final int SWITCH_TO_EZ_DEV_ADD_SUCCESS = 1;
    public static final int SWITCH_TO_EZ_DEV_FAILURE = 2;
    public static final int SWITCH_TO_AP_DEV_ADD_SUCCESS = 3;
    public static final int SWITCH_TO_AP_DEV_FAILURE = 4;
    public static final int SWITCH_TO_EZ_CONFIG_PAGE = 5;
    public static final int SWITCH_TO_AP_CONFIG_PAGE = 6;
    public static final int STATUS_CONFIRM_OVER = 7;
    public static final int EZ_WIFI_INFO_NEXT = 8;
    public static final int AP_WIFI_INFO_NEXT = 9;
    public static final int AP_DEVICE_WIFI_CONNECT_NEXT = 10;
    public static final int QC_INFO_START = 11;
    public static final int QC_INFO_NEXT = 12;
    public static final int SWITCH_TO_QC_DEV_ADD_SUCCESS = 13;
    public static final int SWITCH_TO_QC_DEV_ADD_FAILURE = 14;
    public static final int SWITCH_TO_QC_CONFIG_PAGE = 15;

    public static final int SWITCH_TO_QRCODE_DEV_ADD_SUCCESS = 16;

    public static final int SWITCH_TO_QRCODE_DEV_ADD_FAILURE = 17;

    public static final int QC_CODE_CAMERA_IG_PAGE = 18;

    /**
     * Bundle keys; nothing in this class reads or writes them, so the sender and the receiver must
     * use the same constants.
     */
    public static final String EXTRA_KEY_SSID = "extra_key_ssid";
    public static final String EXTRA_KEY_PWD = "extra_key_pwd";
    public static final String EXTRA_KEY_TOKEN = "extra_key_token";

    /**
     * Holds one of the codes above, but neither constructor nor setter checks the range, so any
     * int is stored.
     */
    private int switchStatus;
    //页面切换传递参数用
    private Bundle bundle;

    public DevConfigSwitchFragmentEventModel(int switchStatus){
        this.switchStatus = switchStatus;
    }

    /**
     * Chains to the one-argument constructor and then adds the Bundle. The one-argument form
     * leaves bundle null, so receivers must handle a null getBundle.
     */
    public DevConfigSwitchFragmentEventModel(int switchStatus, Bundle bundle) {
        this(switchStatus);
        this.bundle = bundle;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
