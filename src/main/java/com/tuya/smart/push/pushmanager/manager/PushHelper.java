/*
 * Chooses which push channels to register at startup from the account's region and from which push
 * SDK packages and keys are present. It then stores whether FCM was the pick, and on unRegister it
 * tears down every channel. initPush reads the region flag and passes it to choosePushChannel.
 * unRegister undoes all channels whatever was chosen, clears the cached choice and drops the
 * singleton.
 */
package com.tuya.smart.push.pushmanager.manager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.push.api.CheckPackageExistUtils;
import com.tuya.smart.push.api.OppoService;
import com.tuya.smart.push.api.RegisterChannels;
import com.tuya.smart.push.api.VivoService;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.CacheStore;

/**
 * Description：Push management
 **/
public class PushHelper {

    /**
     * Cleared by unRegister, so the next getInstance call builds a fresh helper.
     */
    private static PushHelper instance;

    private PushHelper() {

    }

    public static synchronized PushHelper getInstance() {
        if (null == instance) {
            instance = new PushHelper();
        }
        return instance;
    }


    public void initPush() {
        boolean isForeign = isForeignAccount();
        choosePushChannel(isForeign);
    }


    /**
     * Do you have a foreign account
     */
    private boolean isForeignAccount() {
        return TuyaSdk.isForeginAccount();
    }

    /**
     * For a foreign account, FCM wins when a sender id is set and its package exists. Otherwise
     * the order is vivo, then oppo, then umeng plus MQTT compensation and/or xg. For example, if
     * the sender id is empty and vivo's key and package exist but vivo push is unsupported on the
     * device, oppo is chosen if its key, package and support check pass.
     */
    private void choosePushChannel(boolean isForeign) {
        L.i("PUSH-PushHelper", "choosePushChannel isForeign: " + isForeign);
        boolean isUmengSdkExist = CheckPackageExistUtils.umengPackageExist();
        boolean isFcmSdkExist = CheckPackageExistUtils.fcmPackageExist();
        boolean isXgSdkExist = CheckPackageExistUtils.xgPackageExist();
        boolean isVivoSdkExist = CheckPackageExistUtils.vivoPackageExist();
        boolean isOppoSdkExist = CheckPackageExistUtils.oppoPackageExist();

        // Either service may be null when it is not registered. Every branch checks for null
        // before asking whether the device supports that vendor's push.
        VivoService vivoService = (VivoService) MicroContext.getServiceManager()
                .findServiceByInterface(VivoService.class.getName());
        OppoService oppoService = (OppoService) MicroContext.getServiceManager()
                .findServiceByInterface(OppoService.class.getName());

        // Set to true only on the paths that call registFCM, and persisted at the end so
        // unRegister can log which kind was chosen.
        boolean isFCM = false;

        if (isForeign) {
            if (CheckPackageExistUtils.senderIdEmpty() || !isFcmSdkExist) {
                if (!CheckPackageExistUtils.vivoKeyEmpty()
                        && isVivoSdkExist && vivoService != null && vivoService.isSupportVivoPush()) {
                    L.i("PUSH-PushHelper", "------------ select vivo ---------");
                    /**  vivo push */
                    RegisterChannels.registVivo();

                } else if (!CheckPackageExistUtils.oppoKeyEmpty()
                        && isOppoSdkExist && oppoService != null && oppoService.isSupportOppoPush()) {
                    L.i("PUSH-PushHelper", "------------ select oppo ---------");
                    /** oppo push */
                    RegisterChannels.registOppo();
                } else {
                    if (!CheckPackageExistUtils.umengKeyEmpty() && isUmengSdkExist) {
                        L.i("PUSH-PushHelper", "------------ select umeng ---------");
                        /** umeng */
                        RegisterChannels.registUmeng();
                        /** mqtt compensation */
                        RegisterChannels.registMqttCompensation();
                    }

                    if (!CheckPackageExistUtils.xgKeyEmpty() && isXgSdkExist) {
                        L.i("PUSH-PushHelper", "------------ select xg ---------");
                        /**  xg push */
                        RegisterChannels.registXG();
                    }
                }
            } else {
                L.i("PUSH-PushHelper", "------------ select FCM ---------");
                /** FCM */
                RegisterChannels.registFCM();
                isFCM = true;
            }
        } else {
            // This domestic FCM path needs only the FCM package and the absence of umeng, vivo and
            // xg packages. It does not look at the oppo package or the sender id.
            if (isFcmSdkExist && !isUmengSdkExist && !isVivoSdkExist && !isXgSdkExist) {
                L.i("PUSH-PushHelper", "------------ select FCM ---------");
                /** FCM */
                RegisterChannels.registFCM();
                isFCM = true;
            } else {
                // If any of the four keys is set, this branch is taken even when the matching
                // packages are missing. For example, with only an umeng key and no umeng package,
                // nothing is registered and FCM is never tried.
                if (!CheckPackageExistUtils.umengKeyEmpty()
                        || !CheckPackageExistUtils.xgKeyEmpty()
                        || !CheckPackageExistUtils.vivoKeyEmpty()
                        || !CheckPackageExistUtils.oppoKeyEmpty()) {
                    if (!CheckPackageExistUtils.vivoKeyEmpty()
                            && isVivoSdkExist && vivoService != null && vivoService.isSupportVivoPush()) {
                        L.i("PUSH-PushHelper", "------------ select vivo ---------");
                        /**  vivo push */
                        RegisterChannels.registVivo();

                    } else if (!CheckPackageExistUtils.oppoKeyEmpty()
                            && isOppoSdkExist && oppoService != null && oppoService.isSupportOppoPush()) {
                        L.i("PUSH-PushHelper", "------------ select oppo ---------");
                        /** oppo push */
                        RegisterChannels.registOppo();
                    } else {
                        if (!CheckPackageExistUtils.umengKeyEmpty() && isUmengSdkExist) {
                            L.i("PUSH-PushHelper", "------------ select umeng ---------");
                            /** umeng */
                            RegisterChannels.registUmeng();
                            /** mqtt compensation */
                            RegisterChannels.registMqttCompensation();
                        }

                        if (!CheckPackageExistUtils.xgKeyEmpty() && isXgSdkExist) {
                            L.i("PUSH-PushHelper", "------------ select xg ---------");
                            /**  xg push */
                            RegisterChannels.registXG();
                        }
                    }
                } else if (!CheckPackageExistUtils.senderIdEmpty() && isFcmSdkExist) {
                    L.i("PUSH-PushHelper", "------------ select FCM ---------");
                    /** FCM */
                    RegisterChannels.registFCM();
                    isFCM = true;
                }
            }
        }
        // Always runs, so a run that registers no channel at all still stores false.
        CacheStore.putBoolean("push_chanel_select", isFCM);
    }

    public void unRegister() {
        // Logs the cached choice before it is removed below.
        L.d("PUSH-PushHelper", "isFcm----" + CacheStore.getBoolean("push_chanel_select").booleanValue());
        // Every channel is unregistered whatever was chosen. If one call throws, the remaining
        // calls and the cache removal are skipped and only the message is logged.
        try {
            RegisterChannels.unRegistFCM();
            RegisterChannels.unRegistUmeng();
            RegisterChannels.unRegistXG();
            RegisterChannels.unRegistVivo();
            RegisterChannels.unRegistMqttCompensation();
            RegisterChannels.unRegistOppo();
            CacheStore.remove("push_chanel_select");
        } catch (Exception e) {
            L.e("PUSH-PushHelper", e.getMessage());
        }
        // Runs even after an exception, so the next getInstance call and initPush start from a new
        // helper.
        instance = null;
    }
}
