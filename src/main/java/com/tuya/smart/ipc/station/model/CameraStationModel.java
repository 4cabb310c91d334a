/*
 * Model for a base station screen that loads the station's sub-devices, controls the station siren
 * and watches for device removal. The constructor starts the sub-device load at once. The result
 * reaches the presenter as handler message 9000 and is sorted by node id when the category is NVR
 * or DVR. Siren replies arrive as events filtered to this instance and are forwarded through
 * resultSuccess or resultError. Device removal events are forwarded whichever instance they name.
 * Siren calls do nothing or return false when no device control exists.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseStationModel;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.station.contract.CameraStationContract;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.MessageFactory;

public class CameraStationModel extends BaseStationModel implements CameraStationContract.ICameraStationModel {

    /**
     * One list instance is reused: each load clears and refills it, and that same object is sent
     * to the handler, so a receiver holding it will see later reloads.
     */
    private List<DeviceBean> deviceList = new ArrayList();

    public CameraStationModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        // Starts the asynchronous load as soon as the model exists. deviceList is already set here
        // because field initializers run right after the super call.
        getStationSubList(devId);
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public String getDeviceName() {
        return super.getDeviceName();
    }

    @Override
    public boolean inOnline() {
        return super.inOnline();
    }


    @Override
    public boolean isShare() {
        return super.isShare();
    }

    /**
     * Returns true only for a device whose product category is exactly "nvr" or "dvr"; an unknown
     * devId gives false.
     */
    @Override
    public boolean isNVRDevice(String devId) {
        boolean isNvr = false;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null == deviceBean) {
            return isNvr;
        }
        String category = deviceBean.getProductBean().getCategory();
        if (category.equals("nvr") || category.equals("dvr")) {
            isNvr = true;
        }
        return isNvr;
    }

    @Override
    public void getStationSubList(String cameraId) {
        // Computed once before the request, so sorting uses the category known at call time.
        final boolean isNvr = isNVRDevice(cameraId);
        TuyaHomeSdk.newGatewayInstance(cameraId).getSubDevList(new ITuyaDataCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast unchecked to a list of DeviceBean.
                onSubDevListLoaded((List<DeviceBean>) result);
            }

            public void onSubDevListLoaded(List<DeviceBean> list) {
                deviceList.clear();
                if (isNvr) {
                    //NVR的顺序以nodeid最后三位排序
                    Collections.sort(list, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByNodeId((DeviceBean) o1, (DeviceBean) o2);
                        }

                        public int compareByNodeId(DeviceBean o1, DeviceBean o2) {
                            try {
                                String nodeId1 = o1.getNodeId();
                                String nodeId2 = o2.getNodeId();
                                //有可能出现nodeId小于三位
                                if (nodeId1.length() >= 3) {
                                    nodeId1 = nodeId1.substring(nodeId1.length() - 3);
                                }
                                if (nodeId2.length() >= 3) {
                                    nodeId2 = nodeId2.substring(nodeId2.length() - 3);
                                }
                                int nodeIdInt1 = Integer.parseInt(nodeId1);
                                int nodeIdInt2 = Integer.parseInt(nodeId2);
                                // Both values come from at most three characters, so their
                                // difference cannot overflow.
                                if (nodeIdInt1 - nodeIdInt2 > 0) {
                                    return 1;
                                } else if (nodeIdInt1 - nodeIdInt2 < 0) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            } catch (Exception e) {
                                // Any failure, such as a non-numeric suffix or a null node id,
                                // makes the pair compare equal instead of aborting the sort.
                                return 0;
                            }
                        }
                    });
                }
                deviceList.addAll(list);
                mHandler.sendMessage(MessageFactory.createMessage(9000, 0, deviceList));
            }

            @Override
            public void onError(String s, String s1) {
                // Failure sends the same code 9000 with second argument 1 and no list.
                mHandler.sendMessage(MessageFactory.createMessage(9000, 1));
            }
        });
    }

    @Override
    public void onEventMainThread(CameraNotifyModel bean) {
        super.onEventMainThread(bean);
        // DEVICE_REMOVE is not filtered by identity hash, unlike siren events, so every instance
        // reacts to it.
        switch (bean.getAction()) {
            case STATION_ALERT_SIREN:
                handleSirenEvent(bean);
                break;

            case DEVICE_REMOVE:
                mHandler.sendEmptyMessage(9020);
                break;

            default:
                break;
        }
    }

    private void handleSirenEvent(CameraNotifyModel bean) {
        if (bean.getHashCode() != System.identityHashCode(this))
            return;

        // Status 1 is success and forwards the payload. Any other status reports the event's error
        // code and message under the same code 2005.
        if (bean.getStatus() == 1) {
            resultSuccess(2005, bean.getObj());
        } else {
            resultError(2005, bean.getErrorCode(), bean.getErrorMsg());
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void registerListener(String id, ISubDevListener iSubDevListener) {
        // A new gateway instance is created on each call, and unRegisterListener removes the
        // listener by station id alone.
        TuyaHomeSdk.newGatewayInstance(id).registerSubDevListener(iSubDevListener);
    }

    @Override
    public void unRegisterListener(String id) {
        TuyaHomeSdk.newGatewayInstance(id).unRegisterSubDevListener();
    }

    @Override
    public boolean isSupportAlertSiren() {
        if (null == mDeviceControl) {
            return false;
        }
        return mDeviceControl.isSupportStationAlertSiren();
    }

    @Override
    public void requestAlertSiren(boolean openAlert) {
        if (null == mDeviceControl) {
            return;
        }
        mDeviceControl.requestStationAlertSiren(openAlert);
    }

    @Override
    public boolean isOpenAlertSiren() {
        if (null == mDeviceControl) {
            return false;
        }
        return mDeviceControl.isOpenStationAlertSiren();
    }
}
