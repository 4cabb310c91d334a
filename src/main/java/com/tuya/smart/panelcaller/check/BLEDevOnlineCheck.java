/*
 * Gates opening a Bluetooth device's panel. It stops the chain with a toast and DEAL_OPEN_ERROR
 * when the app lacks BLE support or coarse location permission. Otherwise it queues the device for
 * a scan-and-link task if the device is not reachable locally, and lets the chain go on.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class BLEDevOnlineCheck extends BaseClickDeal<DeviceBean> {


    private Activity activity;

    private CheckPermissionUtils permissionUtils;

    public BLEDevOnlineCheck(Activity activity) {
        this.activity = activity;
        permissionUtils = new CheckPermissionUtils(activity);
    }


    @Override
    int check(DeviceBean deviceBean) {
        if (!ConfigUtil.hasSupportBLE(activity)) {
            ToastUtil.shortToast(activity, "app not support BLE device.");
            return DEAL_OPEN_ERROR;
        }

        // 222 is passed along as the request code, and a false result ends the chain.
        if (!permissionUtils.checkPermission("android.permission.ACCESS_COARSE_LOCATION", 222)) {
            ToastUtil.shortToast(activity, R.string.ty_add_device_nopositioning);
            return DEAL_OPEN_ERROR;
        }

        // device not reachable locally: queue it for a BLE scan-and-link
        if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(deviceBean.getDevId())) {
            List<String> localIds = new ArrayList<>();
            localIds.add(deviceBean.getDevId());
            // The manager takes the ids as a JSON array string, so one id becomes a one-element
            // array such as ["abc"].
            String deviceIdString = JSONArray.toJSONString(localIds);
            TuyaHomeSdk.getBleManager().addScanLinkTaskIds(deviceIdString);
        }
        // The chain continues whether or not the device was already online, and the queued link is
        // not awaited.
        return DEAL_WAITING_NEXT;
    }

    @Override
    void onCancel() {

    }
}
