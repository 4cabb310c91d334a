/*
 * Wraps the SDK OTA instance for one device. It checks for firmware updates, starts an update, and
 * turns SDK callbacks into handler messages using the codes declared here. Check results are
 * sorted into newVersionList (status 1) and latestInfoList (status 0). updateCheck, autoCheck and
 * getCheckResult all share these two lists, and status 2 reports an update already running. For
 * Wi-Fi devices, start, success and failure are also sent to the server log through one reused
 * OtaLog. otaNow records a start time that callers read and clear.
 */
package com.tuya.smart.panel.firmware.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.constant.OtaLog;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.tuya.smart.R;

public class OTAUpdateModel extends BaseModel implements IOTAModel, IOtaListener {

    /**
     * These codes are passed to resultSuccess or resultError and come back as message what values.
     * OTAPresenter switches on most of them.
     */
    public static final int UPGRADE_CHECK_FAILED = 11;
    public static final int UPDATE_SUCCESS = 1;
    public static final int UPDATE_FAILED = 2;
    public static final int UPDATE_PROGRESS = 3;
    public static final int UPDATE_NO_UPDATE = 4;
    public static final int NEW_VERSION_FOUND = 5;
    public static final int UPDATE_UPDATING = 6;
    public static final int AUTO_CHECK_UPDATE = 8;
    public static final int NET_ERR = 9;

    private DeviceBean deviceBean;
    private ITuyaOta tuyaOta;

    /**
     * classifyUpgradeInfo and autoCheckResult clear and edit these lists in place. getCheckResult
     * returns the same list object, so a caller holding it sees later changes.
     */
    private volatile List<UpgradeInfoBean> newVersionList = new ArrayList<>();

    private volatile List<UpgradeInfoBean> latestInfoList = new ArrayList<>();

    /**
     * Set to the current millis by otaNow and reset to 0 by clearOTAStartTimeStamp.
     */
    private long otaStartTimeStamp = 0;//如果大于零的话说明是主动从固件升级调起的
    private OtaLog otaLog;


    public OTAUpdateModel(Context context, SafeHandler mHandler, String devId) {
        super(context, mHandler);
        // This can be null when the cached data has no device for devId. Each later use of
        // deviceBean checks for null, and the OTA instance is still built from devId alone.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A Zigbee sub-device gets an OTA instance built from its mesh id and node id as well as
        // devId. Every other device uses devId only.
        if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
            tuyaOta = TuyaHomeSdk.newOTAInstance(deviceBean.getMeshId(), devId, deviceBean.getNodeId());
        } else {
            tuyaOta = TuyaHomeSdk.newOTAInstance(devId);
        }
        // Registers this model so the SDK reports through onSuccess, onFailure and onProgress.
        tuyaOta.setOtaListener(this);
        otaLog=new OtaLog();
    }

    @Override
    public void onDestroy() {
        if (tuyaOta != null) {
            tuyaOta.onDestroy();
        }
        if (mHandler != null) {
            mHandler.destroy();
        }
    }

    @Override
    public void onSuccess(int type) {
        L.d("OTA", "ota success type" + type);
        // The SDK type is boxed as the result object, and OTAPresenter casts it back to int.
        resultSuccess(UPDATE_SUCCESS, type);
        if (deviceBean != null && deviceBean.isWifiDevice()) {
            logOtaEvent(OtaLog.WIFI_OTA_TYPE, OtaLog.SUCCESS_OTA);
        }
    }

    @Override
    public void onFailure(int type, String code, String error) {
        L.d("OTA", "fail type=" + type + "--code=" + code + "--error=" + error);
        resultError(UPDATE_FAILED, code, error);
        if (deviceBean != null && deviceBean.isWifiDevice()) {
            logOtaEvent(OtaLog.WIFI_OTA_TYPE, OtaLog.FAIL_OTA);
        }
    }

    @Override
    public void onProgress(int type, int progress) {

        L.d("OTA", "type=" + type + "--progress=" + progress);
        // Each progress report sends two messages. One is a result message carrying progress. The
        // other is a bare Message with what left at 0, arg1 set to type and arg2 set to progress.
        resultSuccess(UPDATE_PROGRESS, progress);
        Message message = Message.obtain();
        message.arg1 = type;
        message.arg2 = progress;
        mHandler.sendMessage(message);
    }

    @Override
    public void onTimeout(int type) {

    }

    @Override
    public void updateCheck() {
        tuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // A null or empty list sends no message at all, so the caller gets neither a
                // success nor a failure.
                if (list != null && list.size() > 0) {
                    L.d("OTA", "UpgradeInfoBean size=" + list.size());
                    classifyUpgradeInfo(list);
                    notifyCheckResult(list);
                }
            }

            @Override
            public void onFailure(String code, String error) {
                L.e("OTA", "check error " + code + "----s1=" + error);
                resultError(UPGRADE_CHECK_FAILED, code, error);
            }
        });
    }

    @Override
    public void autoCheck() {
        // When the device is offline, autoCheck does nothing. A failed check only hides the
        // loading indicator and reports no error.
        if (isDeviceOnline()) {
            tuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> list) {
                    if (list != null && list.size() > 0) {
                        L.d("OTA", "UpgradeInfoBean size=" + list.size());
                        classifyUpgradeInfo(list);
                        autoCheckResult();
                    }
                }

                @Override
                public void onFailure(String code, String error) {
                    L.e("OTA", "check error " + code + "----s1=" + error);
                    ProgressUtil.hideLoading();
                }
            });
        }

    }

    /**
     * Each bean is placed by status. For statuses [1, 0, 2], each list gets one bean and
     * UPDATE_UPDATING is sent with the whole input list. Each status-2 bean sends its own message,
     * and other statuses are dropped.
     */
    private void classifyUpgradeInfo(List<UpgradeInfoBean> list) {
        newVersionList.clear();
        latestInfoList.clear();
        for (UpgradeInfoBean bean : list) {
            L.d("OTA", "UpgradeStatus=" + bean.getUpgradeStatus() + "--currentversion" + bean.getCurrentVersion() + "--version=" + bean.getVersion());
            if (bean.getUpgradeStatus() == 1) {
                newVersionList.add(bean);
            } else if (bean.getUpgradeStatus() == 0) {
                latestInfoList.add(bean);
            } else if (bean.getUpgradeStatus() == 2) {  //升级中返回回调
                resultSuccess(UPDATE_UPDATING, list);
            }
        }
    }

    /**
     * A new version takes priority. UPDATE_NO_UPDATE is sent only when every bean is status 0. For
     * statuses [0, 2], neither message is sent here; only the earlier UPDATE_UPDATING goes out.
     */
    private void notifyCheckResult(List<UpgradeInfoBean> list) {
        if (newVersionList.size() > 0) {   //有新版本
            resultSuccess(NEW_VERSION_FOUND, null);
        } else if (list.size() == latestInfoList.size()) {  //所有的都是已经最新版本
            resultSuccess(UPDATE_NO_UPDATE, latestInfoList);
        }
    }
    /**
     * Removes upgrade type 3 entries through the iterator, which avoids
     * ConcurrentModificationException. Because the shared list is changed in place, getCheckResult
     * afterwards lacks those entries too.
     */
    public void autoCheckResult() {
        Iterator<UpgradeInfoBean> it = newVersionList.iterator();
        while (it.hasNext()) {
            UpgradeInfoBean bean = it.next();
            if (bean.getUpgradeType() == 3) {
                it.remove();
            }
        }
        if (newVersionList.size() > 0) {
            resultSuccess(AUTO_CHECK_UPDATE, null);
        }
    }

    @Override
    public List<UpgradeInfoBean> getCheckResult() {
        return newVersionList;
    }


    @Override
    public void otaNow() {
        // When offline, the update is not started, no start time is recorded, and NET_ERR is
        // reported with a localized message.
        if (isDeviceOnline()) {
            tuyaOta.startOta();
            if (deviceBean != null && deviceBean.isWifiDevice()) {
                logOtaEvent(OtaLog.WIFI_OTA_TYPE, OtaLog.START_OTA);
            }
            otaStartTimeStamp = System.currentTimeMillis();
        } else {
            resultError(NET_ERR, null, mContext.getString(R.string.equipment_network_error));
        }
    }

    @Override
    public long getOTAStartTimeStamp() {
        return otaStartTimeStamp;
    }

    @Override
    public void clearOTAStartTimeStamp() {
        otaStartTimeStamp = 0;
    }

    private boolean isDeviceOnline() {
        return deviceBean != null && deviceBean.isCloudOnline();
    }


    /**
     * The same otaLog object is reused on every call. type is set only for WIFI_OTA_TYPE,
     * otherwise it keeps its earlier value, which starts as null. An unknown step leaves the
     * previous value in place before logging.
     */
    private void logOtaEvent(String type,String step) {
        if(deviceBean==null){
            return;
        }
        if (OtaLog.WIFI_OTA_TYPE.equals(type)) {
            otaLog.setType(OtaLog.WIFI_OTA_TYPE);
        }
        switch (step){
            case OtaLog.START_OTA:
                otaLog.setValue(new OtaLog.OtaValue(deviceBean.getDevId(),OtaLog.START_OTA));
                break;
            case OtaLog.SUCCESS_OTA:
                otaLog.setValue(new OtaLog.OtaValue(deviceBean.getDevId(),OtaLog.SUCCESS_OTA));
                break;
            case OtaLog.FAIL_OTA:
                otaLog.setValue(new OtaLog.OtaValue(deviceBean.getDevId(),OtaLog.FAIL_OTA));
                break;
        }
        L.logServer(otaLog.getType(),otaLog.getValue());
    }
}
