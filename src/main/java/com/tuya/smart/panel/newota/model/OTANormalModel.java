/*
 * Runs a regular firmware upgrade for one device through an SDK OTA instance. init looks up the
 * device bean and builds the instance, using mesh id and node id for Zigbee sub-devices.
 * initListener registers this model for OTA callbacks, checkOTAInfo fetches upgrade info, and
 * startOTA starts the upgrade only when the device is cloud-online. Each OTA callback is moved to
 * the UI thread and forwarded to controlModel.onStatusChanged as a presenter status code, the
 * upgrade type, the device id and an optional extra. onDestroy detaches and releases everything.
 */
package com.tuya.smart.panel.newota.model;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.business.OTABusiness;
import com.tuya.smart.panel.newota.presenter.OTANormalPresenter;
import com.tuya.smart.panel.newota.presenter.OTAPresenter;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import com.tuya.smart.R;

public class OTANormalModel extends OTABaseModel implements IOtaListener {

    /**
     * Stays null when the device bean is missing. Because both fields are set in the same init
     * run, a non-null deviceBean means this was created too.
     */
    ITuyaOta otaInstance;
    DeviceBean deviceBean;

    public OTANormalModel(Context context, SafeHandler handler, String devId, IOTAView.IOTAControlModel controlModel) {
        super(context, handler, devId, controlModel);
        // The super constructor has already run this class's init through the override. This
        // second call returns early if the instance exists, or retries the device lookup if it did
        // not.
        init();
    }

    public OTANormalModel(Context context, SafeHandler handler, String devId) {
        super(context, handler, devId);
        init();
    }

    public OTANormalModel(Context context, String devId) {
        super(context, devId);
        init();
    }

    @Override
    public void init() {
        // Prevents a second OTA instance when init runs again from the subclass constructor.
        if (otaInstance != null) {
            return;
        }
        // The override replaces the base init, so the business object must be created here or
        // queryOTAProgress and queryRssiSupport would have none.
        if (business == null) {
            business = new OTABusiness();
        }
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // With no device bean, otaInstance stays null.
        if (deviceBean == null) {
            L.d("OTANormalModel", "devicebean == null");
            return;
        }
        // A Zigbee sub-device is addressed through its mesh id and node id as well as its device
        // id.
        if (deviceBean.isZigBeeSubDev()) {
            otaInstance = TuyaHomeSdk.newOTAInstance(deviceBean.getMeshId(), devId, deviceBean.getNodeId());
        } else {
            otaInstance = TuyaHomeSdk.newOTAInstance(devId);
        }
    }

    @Override
    public void initListener() {
        // The callbacks below reach this model only after this registration, so it must happen
        // before startOTA for progress and results to be reported.
        if (otaInstance != null)
            otaInstance.setOtaListener(this);
    }

    /**
     * Lets a caller attach the listener later, for models built with a constructor that left it
     * null.
     */
    public void setListener(IOTAView.IOTAControlModel listener) {
        this.controlModel = listener;
    }

    @Override
    public void checkOTAInfo(final IUpdateInfoParse parser) {
        if (otaInstance != null) {
            // With no OTA instance the parser is never called. With a null parser the result is
            // dropped.
            otaInstance.getOtaInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                    if (parser != null) {
                        parser.onReceivedInfo(upgradeInfoBeans);
                    }
                }

                @Override
                public void onFailure(String code, String error) {
                    if (parser != null) {
                        parser.onError(code, error);
                    }
                }
            });
        }
    }

    //请求OTA升级
    @Override
    public void startOTA() {
        // The cloud-online check also ensures deviceBean, and therefore otaInstance, was set. The
        // start status goes out with type -1 and no extra.
        if (isDeviceCloudOnline()) {
            otaInstance.startOta();
            if (controlModel != null)
                controlModel.onStatusChanged(OTAPresenter.OTA_START, -1, devId, null);
            return;
        }

        // When offline nothing is started and a network-error Result is reported. The dual-mode
        // message is chosen for Bluetooth devices whose product also has Wi-Fi.
        if (controlModel != null) {
            if (isBluetoothWithWifi())
                controlModel.onStatusChanged(OTANormalPresenter.OTA_NET_ERROR, -1, devId, new Result(null, mContext.getString(R.string.dualmode_equipment_network_error)));
            else
                controlModel.onStatusChanged(OTANormalPresenter.OTA_NET_ERROR, -1, devId, new Result(null, mContext.getString(R.string.equipment_network_error)));
        }
    }

    @Override
    public void onSuccess(final int type) {
        L.d("OTANormalModel", "ota onsuccess type:" + type);
        //升级成功
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (controlModel != null) {
                    controlModel.onStatusChanged(OTAPresenter.OTA_SUCCESS, type, devId, null);
                }
            }
        });
    }

    @Override
    public void onFailure(final int type, String code, String error) {
        L.d("OTANormalModel", "ota failed type:" + type);
        //升级失败
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (controlModel != null) {
                    controlModel.onStatusChanged(OTAPresenter.OTA_FAILED, type, devId, null);
                }
            }
        });
    }

    @Override
    public void onProgress(final int type, final int progress) {
        L.d("OTANormalModel", "ota onsuccess progress:" + progress);
        //升级进度
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (controlModel != null) {
                    // The progress value travels in the extra slot as a boxed Integer, alongside
                    // the upgrade type.
                    controlModel.onStatusChanged(OTAPresenter.OTA_PROGRESS, type, devId, progress);
                }
            }
        });
    }

    @Override
    public void onTimeout(final int type) {
        L.d("OTANormalModel", "ota ontimeout");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (controlModel != null) {
                    controlModel.onStatusChanged(OTAPresenter.OTA_TIME_OUT, type, devId, null);
                }
            }
        });
    }

    private boolean isDeviceCloudOnline() {
        // False when the bean is missing, so startOTA takes the network-error path.
        return deviceBean != null && deviceBean.isCloudOnline();
    }

    //蓝牙 wifi双模设备
    private boolean isBluetoothWithWifi() {
        // A missing product bean, or a device that is not Bluetooth, counts as not dual-mode.
        if (deviceBean != null && deviceBean.isBluetooth() && deviceBean.getProductBean() != null) {
            return deviceBean.getProductBean().hasWifi();
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before the instance is destroyed, so no later SDK callback
        // reaches this model. controlModel is then nulled, so runnables already queued on the UI
        // thread find it null and do nothing.
        super.onDestroy();
        mHandler = null;
        if (otaInstance != null) {
            otaInstance.setOtaListener(null);
            otaInstance.onDestroy();
        }
        controlModel = null;
        otaInstance = null;
    }

    /**
     * Adapts the business listener to the SDK callback in the same way as queryRssiSupport,
     * forwarding the error code and message or the parsed progress bean.
     */
    public void queryOTAProgress(String devId, int type, final ITuyaResultCallback<OTAProgressBean> callBack){
        business.queryOtaProgress(devId, type, new Business.ResultListener<OTAProgressBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, OTAProgressBean otaProgressBean, String apiName) {
                onProgressQueryFailure(businessResponse, otaProgressBean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, OTAProgressBean otaProgressBean, String apiName) {
                onProgressQuerySuccess(businessResponse, otaProgressBean, apiName);
            }

            public void onProgressQueryFailure(BusinessResponse businessResponse, OTAProgressBean otaProgressBean, String apiName) {
                callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            public void onProgressQuerySuccess(BusinessResponse businessResponse, OTAProgressBean otaProgressBean, String apiName) {
                callBack.onSuccess(otaProgressBean);
            }
        });
    }


}
