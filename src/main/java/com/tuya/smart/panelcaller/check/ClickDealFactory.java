/*
 * Builds the chain of checks run when a device or group is tapped and returns its head, so a
 * single deal call walks the whole chain. Bluetooth devices get a shorter chain: BLEDevOnlineCheck
 * replaces DevTypeCheck and HgwVersionCheck, and UITypeH5Check is left out.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public final class ClickDealFactory {

    private ClickDealFactory() {
    }

    public static BaseClickDeal generateDeviceDeal(Activity context, DeviceBean deviceBean,
                                                   Bundle extra, Bundle bundle) {
        if (deviceBean.isBluetooth()) {
            return buildBluetoothDeal(context, extra, bundle);
        }
        return buildCommonDeal(context, extra, bundle);
    }

    /**
     * 构建普通设备点击流程
     */
    private static BaseClickDeal buildCommonDeal(Activity activity, Bundle sceneBundle, Bundle transmissionBundle) {
        EnvCheck envCheck = new EnvCheck();
        // setNextDeal returns the appended link, so lastDeal always holds the tail and each call
        // extends the chain. The head, envCheck, is what gets returned.
        BaseClickDeal lastDeal = envCheck.setNextDeal(new DevTypeCheck(activity));
        lastDeal = lastDeal.setNextDeal(new HgwVersionCheck(activity));
        lastDeal = lastDeal.setNextDeal(new SceneSourceCheck(activity, sceneBundle));
        lastDeal = lastDeal.setNextDeal(new RNDownloadCheck(activity));
        lastDeal = lastDeal.setNextDeal(new RCTBundleSplitCheck(activity));
        // extra serves as the scene bundle and also goes, together with bundle, to
        // RCTIntentDataCheck.
        lastDeal = lastDeal.setNextDeal(new RCTIntentDataCheck(activity, sceneBundle, transmissionBundle));
        lastDeal.setNextDeal(new UITypeH5Check(activity));
        return envCheck;
    }

    /**
     * 构建蓝牙设备点击流程
     */
    private static BaseClickDeal buildBluetoothDeal(Activity activity, Bundle sceneBundle, Bundle transmissionBundle) {
        EnvCheck envCheck = new EnvCheck();
        BaseClickDeal lastDeal = envCheck.setNextDeal(new BLEDevOnlineCheck(activity));
        lastDeal = lastDeal.setNextDeal(new SceneSourceCheck(activity, sceneBundle));
        lastDeal = lastDeal.setNextDeal(new RNDownloadCheck(activity));
        lastDeal = lastDeal.setNextDeal(new RCTBundleSplitCheck(activity));
        lastDeal.setNextDeal(new RCTIntentDataCheck(activity, sceneBundle, transmissionBundle));
        return envCheck;
    }

    public static BaseClickDeal generateGroupClickDeal(Activity context, GroupBean groupBean, boolean isCloudGroup, Bundle extra, Bundle data) {
        // GroupCheck heads the group chain but holds the device chain through setEnvCheck, not as
        // its next link, so it can first pick a device and then run the chain on that device. This
        // chain has no DevTypeCheck or SceneSourceCheck, and several links also receive the group
        // id.
        GroupCheck groupCheck = new GroupCheck(context, isCloudGroup);
        EnvCheck envCheck = new EnvCheck();
        groupCheck.setEnvCheck(envCheck);
        BaseClickDeal lastDeal = envCheck.setNextDeal(new HgwVersionCheck(context));
        lastDeal = lastDeal.setNextDeal(new RNDownloadCheck(context, groupBean.getId()));
        lastDeal = lastDeal.setNextDeal(new RCTBundleSplitCheck(context));
        lastDeal = lastDeal.setNextDeal(new RCTIntentDataCheck(context, extra, data, groupBean.getId()));
        lastDeal.setNextDeal(new UITypeH5Check(context, groupBean.getId()));
        return groupCheck;
    }
}
