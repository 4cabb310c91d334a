/*
 * Drives the scan-and-configure flow for found devices: it keeps the scanned beans and opens the
 * BLE, BLE Wi-Fi, mesh sub-device, mesh gateway and gateway bind screens, each with its own
 * request code. Each flow's result becomes either a completion screen or a failure dialog. Results
 * feed two shared lists, activeDevBeans for bound devices and unbindErrorBeans for failures, which
 * gotoConfigCompleteActivity serializes to JSON. Each result method refills one or both lists
 * before that call, so whatever it leaves untouched carries over from earlier calls. The context
 * is cast to Activity throughout, so it must be an Activity.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.model.ScanConfigDeviceModel;
import com.tuya.smart.deviceconfig.auto.view.IScanFindConfigView;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.searchv2.blewifi.SearchBleWifiConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

public class ScanConfigDevicePresenter extends BasePresenter {

    /**
     * Request codes attached to each launched screen so the host activity can tell which flow a
     * result came from; BLE and BLE Wi-Fi both use 2047.
     */
    public static final int BACK_FROM_CONFIG_SUCCESS = 2222;
    public static final int BACK_FROM_DEVICE_BIND_BLE = 2047;
    public static final int BACK_FROM_DEVICE_BIND_GW = 2046;
    public static final int BACK_FROM_DEVICE_BIND_SUB_MESH = 2048;
    public static final int BACK_FROM_DEVICE_BIND_GW_MESH = 2049;

    /**
     * Devices shown as bound on the completion screen; each result path replaces its contents
     * before navigating.
     */
    private List<DeviceBean> activeDevBeans = new ArrayList<>();
    /**
     * Failure entries for the completion screen; protected, so subclasses share it. Not every
     * result path clears it.
     */
    protected List<ConfigErrorRespBean> unbindErrorBeans = new ArrayList<>();

    private final ScanConfigDeviceModel deviceModel;
    private IScanFindConfigView configView;
    protected Context context;

    /**
     * Holds references to the scanned beans, so updateScanedDevBean and onMeshSubConfigResult
     * change the same objects the caller passed in.
     */
    protected List<DeviceScanConfigBean> scanConfigBeans = new ArrayList<>();

    public ScanConfigDevicePresenter(Context context, IScanFindConfigView configView){
        super(context);
        this.context = context;
        this.configView = configView;
        // The model gets the handler inherited from BasePresenter; resetDevice only forwards to
        // it.
        deviceModel = new ScanConfigDeviceModel(context, mHandler);
    }

    public void setScanedDevBeans(List<DeviceScanConfigBean> deviceScanConfigBeans){
        // Copies the references, so later changes to the caller's list do not reach this one,
        // while the beans themselves stay shared.
        scanConfigBeans.clear();
        scanConfigBeans.addAll(deviceScanConfigBeans);
    }

    /**
     *  开始Ble配网 入口
     */
    public void startBleConfig(DeviceScanConfigBean deviceScanConfigBean){
        Bundle mExtras = new Bundle();
        mExtras.putString("key_uuid",deviceScanConfigBean.getDeviceConfigId());
        UrlRouter.execute(UrlRouter.makeBuilder(context, "single_ble_config", mExtras).setRequestCode(BACK_FROM_DEVICE_BIND_BLE));
    }

    /**
     *   开始ble wifi 配网
     */
    public void startBleWifiConfig(DeviceScanConfigBean deviceScanConfigBean){
        SearchBleWifiConfigActivity.Companion.actionStart((Activity) context, BACK_FROM_DEVICE_BIND_BLE, deviceScanConfigBean.getDeviceConfigId());
    }

    /**
     *  开始子设备配网 入口
     */
    public void startSubMeshConfig(DeviceScanConfigBean deviceScanConfigBean, String meshId){
        Bundle mExtras = new Bundle();
        // Type 0 here and type 1 in showSubMeshResult are the two uses of the same
        // meshDialogConfig route; this one sends the bean's data serialized with fastjson.
        String data = JSON.toJSONString(deviceScanConfigBean.getData());
        mExtras.putString("config_id",deviceScanConfigBean.getDeviceConfigId());
        mExtras.putString("data", data);
        mExtras.putInt("type", 0);
        mExtras.putString("mesh_type", meshId);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "meshDialogConfig", mExtras).setRequestCode(BACK_FROM_DEVICE_BIND_SUB_MESH));
    }

    /**
     *  显示子设备配网 结果
     */
    public void showSubMeshResult(DeviceScanConfigBean deviceScanConfigBean, String meshId){
        Bundle mExtras = new Bundle();
        mExtras.putString("config_id",deviceScanConfigBean.getDeviceConfigId());
        // Sends the string stored by setExtra in onMeshSubConfigResult instead of the serialized
        // data.
        mExtras.putString("data", deviceScanConfigBean.getExtra());
        mExtras.putInt("type", 1);
        mExtras.putString("mesh_type", meshId);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "meshDialogConfig", mExtras).setRequestCode(BACK_FROM_DEVICE_BIND_SUB_MESH));
    }

    /**
     * 开始网关配网 入口
     */
    public void startGwMeshConfig(DeviceScanConfigBean deviceScanConfigBean){
        Bundle mExtras = new Bundle();
        String data = JSON.toJSONString(deviceScanConfigBean.getData());
        mExtras.putString("config_id",deviceScanConfigBean.getDeviceConfigId());
        mExtras.putString("data", data);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "meshGwDialogConfig", mExtras).setRequestCode(BACK_FROM_DEVICE_BIND_GW_MESH));
    }

    /**
     * 前往网关设备绑定界面
     */
    public void gotoBindGatewayDeviceActivity(DeviceScanConfigBean resultBean) {
        Intent intent = new Intent(context,FreeScanDeviceBindActivity.class);
        // The whole bean travels as one JSON string under the configBean key.
        intent.putExtra("configBean",JSONObject.toJSONString(resultBean));
        ActivityNavigator.startActivityForResult((Activity)context, intent, BACK_FROM_DEVICE_BIND_GW, ActivityNavigator.ANIM_DEFAULT, false);
    }

    /**
     *   保存网关下子设备，跳转配网完成界面
     */
    public void startGatewaySubDevs(List<DeviceBean> devList){
        // Null or empty input leaves activeDevBeans untouched and opens nothing.
        if(devList == null || devList.size() == 0){
            return;
        }
        activeDevBeans.clear();
        activeDevBeans.addAll(devList);
        // Uses configType 8 with no config id; unbindErrorBeans is not cleared here, so errors
        // left by an earlier bind are sent along.
        gotoConfigCompleteActivity(8, null);
    }
    /**
     * 绑定扫描到的设备
     */
    public void bindNewConfigDevs(List<DeviceScanConfigBean> scanConfigBeans) {
        // The current home comes from the family microservice; a value of -1 ends the call before
        // either list changes.
        final long homeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
        if(homeId == -1){
            return;
        }

        // Only the error list is reset at the start. activeDevBeans is replaced when the bind
        // succeeds, and cleared when only errors go to the completion screen.
        unbindErrorBeans.clear();
        final List<DeviceBean> devBeans = new ArrayList<>();
        final List<String> devIds = new ArrayList<>();
        // Iterates the parameter, which shadows the scanConfigBeans field. Each selected bean
        // lands in at most one list: an error bean wins over a device bean, and a bean with
        // neither is dropped. Example: selected A(error), B(device d1), C(neither) give one error
        // entry and devIds [d1].
        for(DeviceScanConfigBean scanConfigBean: scanConfigBeans){
            if(scanConfigBean != null && scanConfigBean.isSelected()){
                //配网失败的设备
                if(scanConfigBean.getErrorRespBean() != null){
                    unbindErrorBeans.add(scanConfigBean.getErrorRespBean());
                }else{  //配网成功的设备
                    if(scanConfigBean.getDeviceBean() != null){
                        devIds.add(scanConfigBean.getDeviceBean().getDevId());
                        devBeans.add(scanConfigBean.getDeviceBean());
                    }
                }
            }
        }

        // With nothing to bind, no SDK call is made. The completion screen opens only when there
        // are errors, and activeDevBeans is emptied first so no earlier devices appear.
        if(devIds.size() == 0){
            hideLoadingOnUi();
            if(unbindErrorBeans.size() > 0){
                activeDevBeans.clear();
                gotoConfigCompleteActivity(1, null);
            }
            return;
        }

        //绑定新发现的设备
        TuyaHomeSdk.newHomeInstance(homeId).
                bindNewConfigDevs(devIds, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // On failure only a toast is shown; both lists keep their contents and no
                        // screen opens.
                        hideLoadingOnUi();
                        ToastUtil.shortToast(context,error);
                    }

                    @Override
                    public void onSuccess() {
                        // devBeans replaces the active list only after the bind call succeeds; the
                        // completion screen then gets configType 1 with no config id.
                        activeDevBeans.clear();
                        activeDevBeans.addAll(devBeans);
                        hideLoadingOnUi();
                        gotoConfigCompleteActivity(1, null);
                    }
                });
    }
    /**
     *  清除设备 绑定状态
     */
    public void resetDevice(List<String> devIds, List<String> gwIds){
        deviceModel.resetDevice(devIds, gwIds);
    }

    private void hideLoadingOnUi(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (configView != null) {
                    configView.hideLoading();
                }
            }
        });
    }

    private void gotoConfigCompleteActivity(int configType, String configId){
        Intent intent = new Intent(context,FreeScanConfigCompleteActivity.class);
        // Each extra is added only when its list is non-empty, so the receiving screen gets no key
        // rather than an empty array. configId is also left out when null or empty.
        if(activeDevBeans != null && activeDevBeans.size() > 0){
           intent.putExtra("activeBeansJson", JSONObject.toJSONString(activeDevBeans));
        }
        if(unbindErrorBeans != null && unbindErrorBeans.size() > 0){
            intent.putExtra("unbindBeansJson", JSONObject.toJSONString(unbindErrorBeans));
        }
        intent.putExtra("configType",configType);
        if (!TextUtils.isEmpty(configId)) {
            intent.putExtra("configId",configId);
        }
        ActivityNavigator.startActivityForResult((Activity)context, intent, BACK_FROM_CONFIG_SUCCESS, ActivityNavigator.ANIM_DEFAULT, false);
    }

    public void onGatewayConfigResult(String configId, boolean isSuccess){
        if(isSuccess){
            // Lists come from the BindDeviceManager singleton. A null list leaves the matching
            // field as it was; a non-null empty list clears it.
            List<DeviceBean> devBeans = BindDeviceManager.getInstance().getDevList();
            if(devBeans != null){
                activeDevBeans.clear();
                activeDevBeans.addAll(devBeans);
            }

            List<ConfigErrorRespBean> errorRespBeans = BindDeviceManager.getInstance().getErrorList();
            if(errorRespBeans != null){
                unbindErrorBeans.clear();
                unbindErrorBeans.addAll(errorRespBeans);
            }
            gotoConfigCompleteActivity(3, configId);
        }else{
            // 3 is not among 2, 4 or 6, so the help action of this dialog opens the network FAQ
            // entry.
            showFailureTip(3);
        }
    }

    private void openFaqWebPage(String bizCode, String index){
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, index, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                // An empty URL and any query error are ignored, so the help action can end with
                // nothing opened.
                if (!TextUtils.isEmpty(url)) {
                    Bundle mExtras = new Bundle();
                    mExtras.putString("Uri", url);
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "tuyaweb", mExtras));
                }
            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }
    /**
     *   显示配网失败tips
     */
    public void showFailureTip(int configType){
        FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity)context, "", "",
                LayoutInflater.from(context).inflate(R.layout.config_failure_icon_layout, null),
                context.getString(R.string.ty_ez_help),
                context.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object ref) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object ref) {
                        // Types 2, 4 and 6 open the mesh4 FAQ entry; every other type, such as 3
                        // from onGatewayConfigResult, opens the network entry. onConfirm only
                        // returns true.
                        if(configType == 2 || configType == 4
                                ||configType == 6
                        ){
                            openFaqWebPage("faq", "mesh4");
                        }else {
                            openFaqWebPage("faq", "network");
                        }
                        return true;
                    }


                });
    }
    /**
     *   Ble配网结果
     */
    public void onBleConfigResult(String configId, String devId, String devName,  boolean isSuccess){
        if(isSuccess){
            // When the local cache has no entry, a bare bean with only id and name is used, so the
            // completion screen still lists the device.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if(deviceBean == null){
                deviceBean = new DeviceBean();
                deviceBean.setDevId(devId);
                deviceBean.setName(devName);
            }
            // activeDevBeans becomes exactly this one device; unbindErrorBeans is left as it was.
            activeDevBeans.clear();
            activeDevBeans.add(deviceBean);
            gotoConfigCompleteActivity(2, configId);
        }else{
            showFailureTip(2);
        }
    }

    public void onBleConfigHasBindResult(String configId, String devId, String devName, String id, String iconUrl, String name){
        ConfigErrorRespBean errorRespBean = new ConfigErrorRespBean();
        // The device id goes into the error code field and the device name into the error message
        // field. Only unbindErrorBeans is reset; activeDevBeans keeps what earlier calls put
        // there.
        errorRespBean.setErrorCode(devId);
        errorRespBean.setErrorMsg(devName);
        errorRespBean.setId(id);
        errorRespBean.setIconUrl(iconUrl);
        errorRespBean.setName(name);
        unbindErrorBeans.clear();
        unbindErrorBeans.add(errorRespBean);
        gotoConfigCompleteActivity(2, configId);
    }

    /**
     *  网关配网结果
     */
    public void onMeshGatewayConfigResult(String configId, String devId, String devName, boolean isSuccess){
        if(isSuccess){
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if(deviceBean == null){
                deviceBean = new DeviceBean();
                deviceBean.setDevId(devId);
                deviceBean.setName(devName);
            }
            activeDevBeans.clear();
            activeDevBeans.add(deviceBean);
            gotoConfigCompleteActivity(4, configId);
        }else{
            showFailureTip(4);
        }
        //更新扫描到的ConfigBean
        updateScanedDevBean(configId, isSuccess);
    }

    public void updateScanedDevBean(String configId, boolean isSuccess){
        if(scanConfigBeans != null && scanConfigBeans.size() > 0){
            for(DeviceScanConfigBean scanConfigBean : scanConfigBeans){
                if(TextUtils.equals(scanConfigBean.getDeviceConfigId(), configId)){
                    // Every bean with a matching config id is updated, not only the first: 4099 on
                    // success, 4098 on failure. A null configId matches beans whose id is also
                    // null, since TextUtils.equals treats two nulls as equal.
                    scanConfigBean.setConfigStatus(isSuccess ? 4099 : 4098);
                }
            }
        }
    }
    /**
     *   子设备配网结果
     */
    public void onMeshSubConfigResult(String configId, List<String> devIds, String data){
        if(devIds == null){
            return;
        }
        // Cleared first, so containsDevId below catches only ids repeated within devIds. Example:
        // [a, a, b] adds a once and b once, as long as the local cache knows both; unknown ids are
        // dropped.
        activeDevBeans.clear();

        for(String devId : devIds){
            //跳过已添加的设备
            if(containsDevId(devId)){
                continue;
            }
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if(deviceBean != null){
                activeDevBeans.add(deviceBean);
            }
        }

        DeviceScanConfigBean scanDevBean = getScanDevBeanByConfigId(configId);
        if(scanDevBean != null){
            scanDevBean.setExtra(data);
        }
        // The branch depends on devIds, not on what was resolved. A non-empty list whose ids are
        // all unknown still opens the completion screen without activeBeansJson. An empty list
        // marks the bean 4098 and opens nothing.
        if(devIds.size() == 0){
            //更新已扫描到的设备
            updateScanedDevBean(configId, false);
        }else{
            gotoConfigCompleteActivity(5, configId);
        }
    }

    private boolean containsDevId(String devId){
        for(DeviceBean deviceBean : activeDevBeans){
            if(TextUtils.equals(deviceBean.getDevId(), devId)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first bean whose config id matches, or null when none matches or the list is
     * empty.
     */
    public DeviceScanConfigBean getScanDevBeanByConfigId(String configId){
        if(scanConfigBeans != null && scanConfigBeans.size() > 0){
            for(DeviceScanConfigBean scanConfigBean : scanConfigBeans){
                if(TextUtils.equals(scanConfigBean.getDeviceConfigId(), configId)){
                    return scanConfigBean;
                }
            }
        }
        return null;
    }
    /**
     *  删除列表中已存在的设备
     */
    public void removeDevList(List<String> deviceList){
        if(deviceList == null || deviceList.size() == 0){
            return;
        }
        // Ids missing from the local cache are skipped; each removal reports through a callback
        // whose outcome is ignored.
        for (String devId : deviceList){
            if(TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null){
                continue;
            }
            ITuyaDevice iDevice = TuyaHomeSdk.newDeviceInstance(devId);
            if(iDevice != null){
                iDevice.removeDevice(new IResultCallback(){

                    @Override
                    public void onError(String code, String error) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }
    }
}
