/*
 * Builds the rows of a device detail list (id, signal strength, IP, MAC, time zone, mesh online
 * state) and reports them under SUCCESS_GET_DATA. getData starts three separate asynchronous
 * requests: a raw sigQry query on the device, a cloud info query chosen by whether the device is a
 * BLE mesh node, and a Wi-Fi signal request. Rows collect in the shared menuItems list, which the
 * info reply fills first. The signal callback appends its row only once that list has rows, then
 * reports the whole list again. onDestroy releases the business object and the device created in
 * getData.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevInfoBean;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.IMenuBean;

import java.util.ArrayList;

import unnamed.MenuBeanUtils;

public class DevInfoModel extends BaseModel implements IDevInfoModel {

    private PanelMoreBusiness panelMoreBusiness;
    /**
     * Rows shared by the info reply and the signal callback; each report converts the whole list,
     * so a later report includes the earlier rows.
     */
    private ArrayList<IMenuBean> menuItems = new ArrayList<>();
    /**
     * Created in getData and kept so onDestroy can release it; it stays null until getData runs.
     */
    private ITuyaDevice tuyaDevice;

    /**
     * Keys and value of the device query; the JSON string sent in getData spells out these same
     * names.
     */
    public static final String QUERY_REQ_TYPE = "reqType";
    public static final String QUERY_REQ_DATA = "data";
    public static final String REQ_TYPE_WIFI_SIGNAL = "sigQry";

    public static final int FAILURE_GET_DATA = 0x01;
    public static final int SUCCESS_GET_DATA = 0x02;
    public static final int FAILURE_QUERY_WIFI_SIGNAL = 0x03;
    public static final int SUCCESS_GET_WIFI_SIGNAL = 0x04;
    public static final int FAILURE_GET_WIFI_SIGNAL = 0x05;

    public DevInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
        panelMoreBusiness = new PanelMoreBusiness();
    }

    @Override
    public void getData(final String devId) {
        tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);

        // A failure here is reported under FAILURE_QUERY_WIFI_SIGNAL, but it does not stop the
        // info and signal requests that follow.
        tuyaDevice.queryData("{\"reqType\": \"sigQry\"} ", new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                resultError(FAILURE_QUERY_WIFI_SIGNAL, code, error);
            }

            @Override
            public void onSuccess() {
                // no need to return success
            }
        });

        Business.ResultListener listener = new Business.ResultListener<DevInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevInfoBean panelDevInfoBean, String apiName) {
                resultError(FAILURE_GET_DATA, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevInfoBean panelDevInfoBean, String apiName) {

                // The device id row always comes first, and the optional rows follow only when
                // their value is present, so a reply with no strength, IP or MAC still yields one
                // row.
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.virtual_dev_id), devId));
                if (panelDevInfoBean.getDevStrength() != null) {
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_strength), panelDevInfoBean.getDevStrength().toString()));
                }

                if (!TextUtils.isEmpty(panelDevInfoBean.getIp())) {
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_ip_addr), panelDevInfoBean.getIp()));
                }
                if (panelDevInfoBean.getMac() != null) {
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_mac_addr), panelDevInfoBean.getMac().toString()));
                }

                // Time zone and mesh state come from the locally cached DeviceBean rather than
                // from the reply; if no bean is cached, both rows are skipped.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getTimezoneId())) {
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_device_tz), deviceBean.getTimezoneId()));
                }
                if(deviceBean != null && deviceBean.isBleMesh()){
                    // Status precedence: local online wins over cloud online, which wins over the
                    // offline text. For example, a device that is both local and cloud online
                    // shows the local-online string.
                    String status = TuyaSdk.getApplication().getString(R.string.devicelist_offline_remind);
                    if(deviceBean.getIsLocalOnline()){
                        status = TuyaSdk.getApplication().getString(R.string.ty_mesh_ble_status_local_online);
                    }else if(deviceBean.getIsOnline()){
                        status = TuyaSdk.getApplication().getString(R.string.ty_mesh_ble_status_cloud_online);
                    }
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_detail_mesh_online), status));
                }
                resultSuccess(SUCCESS_GET_DATA, MenuBeanUtils.toListItems(menuItems));
            }
        };

        // Mesh nodes are queried through their parent id. With no cached bean no info request is
        // sent, so menuItems stays empty and no list is reported.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(deviceBean != null){
            if(deviceBean.isBleMesh()) {
                panelMoreBusiness.queryMeshSubDevInfo(deviceBean.getParentId(), devId, listener);
            }else{
                panelMoreBusiness.queryDevInfo(devId, listener);
            }
        }

        // Runs right after the info request is sent, so its reply may arrive before menuItems has
        // any rows.
        requestWifiSignal(tuyaDevice);
    }

    @Override
    public void onDestroy() {
        if (panelMoreBusiness != null) {
            panelMoreBusiness.onDestroy();
        }
        if (tuyaDevice != null) {
            tuyaDevice.onDestroy();
        }
    }

    /**
     * Adds at most one signal row: the title check against wifi_signal_strength stops a second row
     * when the signal is reported again.
     */
    public void requestWifiSignal(ITuyaDevice device) {
        device.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.i("requestWifiSignal", "error" + errorCode + "," + errorMsg);
            }

            @Override
            public void onSignalValueFind(String wifi) {
                if (TextUtils.isEmpty(wifi)) return;

                boolean hasInsertWifi = false;
                for (int i = 0; i < menuItems.size(); i++) {
                    if (menuItems.get(i).getTitle().equals(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength))) {
                        hasInsertWifi = true;
                        break;
                    }
                }
                // Requiring existing rows keeps the signal row after the info rows; a signal that
                // arrives before the info reply is not added.
                if(!hasInsertWifi && menuItems.size() > 0){

                    // The value is read as a number. For example, "65" (1 to 98) becomes "65%",
                    // and "-60" (zero or below) becomes "-60dBm".
                    int rssi = Integer.parseInt(wifi);
                    //设备表示是百分比
                    if(rssi < 99 && rssi > 0) {
                        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength), wifi + "%"));
                    } else if (rssi <= 0){
                        menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength), wifi + "dBm"));
                    }
                    resultSuccess(SUCCESS_GET_DATA, MenuBeanUtils.toListItems(menuItems));
                }
            }
        });
    }
}
