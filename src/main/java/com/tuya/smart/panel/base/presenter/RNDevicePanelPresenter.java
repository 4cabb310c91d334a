/*
 * Connects one device, real or virtual, to a React Native panel by forwarding device events to the
 * inherited eventManager and carrying panel requests back to the SDK. On construction,
 * loadShareFlag gets a device handle from the SDK and registers this presenter as its listener.
 * For 433 or ZigBee Wi-Fi gateways it also registers a sub-device listener. Panel calls for
 * reading and publishing dps, cloud properties, alarm screens and the more menu go to that handle,
 * to RNPanelBusiness or to UrlRouter. getDevInfo flattens a DeviceBean into the map the panel
 * reads. onDestroy releases the handle, the gateway listener, the firmware upgrader and the OTA
 * manager.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.reactnative.utils.TypesUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.R;
import com.tuya.smart.rnplugin.tyrctpanelmanager.action.BLEBusiness;
import com.tuya.smart.rnplugin.tyrctpanelmanager.business.RNPanelBusiness;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.DeviceRelinkEvent;
import com.tuyasmart.stencil.event.ScanEvent;

import java.util.List;
import java.util.Map;

import unnamed.DevNetworkEvent;
import unnamed.GroupDeviceManager;
import unnamed.ScanResultEvent;

/**
 * Implementing IDevListener makes the SDK device callbacks (dp reports, removal, status, network
 * and info changes) arrive on this object once registerDevListener has run.
 */
public class RNDevicePanelPresenter extends RNPanelPresenter implements IDevListener, DeviceRelinkEvent, ScanEvent {
    /**
     * Fixed device id used for every cache lookup; the alarm routes also pass it as the gateway
     * id.
     */
    private final String devId;
    /**
     * Read from the cached DeviceBean in loadShareFlag and keeps its old value when the bean is
     * missing; when true, it stops the BLE firmware auto check.
     */
    private boolean isShared;
    /**
     * When true, no SDK listener is registered, getDevInfo reads from GroupDeviceManager and
     * gotoMoreActivity only shows a toast.
     */
    private boolean isVirtualDevice = false;
    /**
     * Set by onEvent(SelfRemove) so that a later onRemoved callback does not show the unbind
     * dialog.
     */
    private boolean isSelfRemoved;
    /**
     * Created lazily for BLE devices in checkFirmwareUpgrade, then destroyed and cleared in
     * onPause, so the next check builds a new one.
     */
    protected IFirmwareUpgrade firmwareUpgrade;
    /**
     * Replaced each time loadShareFlag runs; onEvent(DevNetworkEvent) destroys the old handle
     * first.
     */
    private ITuyaDevice tuyaDevice;

    /**
     * Stays null unless the cached bean was a 433 or ZigBee Wi-Fi gateway when loadShareFlag last
     * ran.
     */
    private ITuyaGateway tuyaGateway;
    private ISubDevListener subDevListener;


    /**
     * Defaults to a real, non-virtual device.
     */
    public RNDevicePanelPresenter(Activity activity, String devId) {
        this(activity, devId, false);
    }

    /**
     * The firmware check runs only when the constructing thread is named "main". Built on any
     * other thread, the presenter never starts a check, even though checkFirmwareUpgrade posts its
     * work to the UI thread anyway.
     */
    public RNDevicePanelPresenter(Activity activity, String devId, boolean isVirtualDevice) {
        super(activity);
        this.devId = devId;
        this.isVirtualDevice = isVirtualDevice;
        loadShareFlag();
        if(TextUtils.equals(Thread.currentThread().getName(), "main")){
            checkFirmwareUpgrade();
        }
    }

    /**
     * Does more than its name says: it creates a fresh device handle, registers the listener and
     * sets up the gateway listener. It runs from the constructor and again after a network event,
     * so each run must follow the cleanup in onEvent(DevNetworkEvent).
     */
    private void loadShareFlag() {
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        if (null != devBean)
            isShared = devBean.getIsShare();
        // Virtual devices get no SDK listener, so they receive no dp, status or removal callbacks.
        if (!isVirtualDevice) {
            registerDevListener();
        }

        if (devBean != null && (devBean.is433Wifi() || devBean.isZigBeeWifi())) {
            initGateway();
        }
    }

    /**
     * The sub-device callbacks below re-read the cache on every event rather than keep beans, so
     * they always publish the cache's current state.
     */
    private void initGateway() {
        tuyaGateway = TuyaHomeSdk.newGatewayInstance(devId);

        subDevListener = new ISubDevListener() {

            @Override
            public void onSubDevDpUpdate(String nodeId, String dps) {
                // Node ids are resolved to sub-device beans under this gateway; reports from nodes
                // that are not in the cache are dropped.
                DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(devId, nodeId);
                if (null != subDevBean) {
                    String subDevId = subDevBean.getDevId();
                    DeviceBean gatewayBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    // The gateway bean is fetched again here: 433 gateways publish through the
                    // Wi-Fi sub-device channel and other gateways through publishSubDevDps.
                    if(gatewayBean.is433Wifi()){
                        eventManager.publishWifiSubDevDpDataChange(subDevId, dps);
                    }
                    else {
                        eventManager.publishSubDevDps(subDevId, dps);
                    }
                }
            }

            @Override
            public void onSubDevRemoved(String nodeId) {
                // Unlike the dp callback, removal, addition and info updates pass nodeId straight
                // to getDeviceBean; when no bean is found, getDevInfo returns null and that null
                // is published.
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(nodeId);
                eventManager.publishSubDevAddOrRemove(nodeId, "rm", getDevInfo(devBean));
            }

            @Override
            public void onSubDevAdded(String nodeId) {
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(nodeId);
                eventManager.publishSubDevAddOrRemove(nodeId, "add", getDevInfo(devBean));
            }

            @Override
            public void onSubDevInfoUpdate(String nodeId) {
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(nodeId);
                eventManager.publishSubInfoUpdate(nodeId, getDevInfo(devBean));
            }

            @Override
            public void onSubDevStatusChanged(List<String> onlineNodeIdList, List<String> offlineNodeIdList) {
                // Online and offline nodes are handled the same way: each known node's info is
                // republished, and its isOnline field comes from the cached bean.
                for (String nodeId : onlineNodeIdList) {
                    DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(devId, nodeId);
                    if (null != subDevBean) {
                        eventManager.publishSubInfoUpdate(subDevBean.getDevId(), getDevInfo(subDevBean));
                    }
                }
                for (String nodeId : offlineNodeIdList) {
                    DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(devId, nodeId);
                    if (null != subDevBean) {
                        eventManager.publishSubInfoUpdate(subDevBean.getDevId(), getDevInfo(subDevBean));
                    }
                }
            }
        };

        // Registration happens only after the listener is built; onDestroy and
        // onEvent(DevNetworkEvent) unregister it.
        tuyaGateway.registerSubDevListener(subDevListener);
    }


    private void checkFirmwareUpgrade() {

        // Runs on the UI thread and re-checks the cache there, so a device removed in the meantime
        // is skipped.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
                    return;
                }
                // Non-BLE devices use OTABaseCheckManager; BLE devices use an upgrader from
                // BLEBusiness, which checks only when the device is not shared and an upgrader was
                // returned.
                if (!isBleDevice()) {
                    OTABaseCheckManager.autoCheck(activity, devId);
                } else {
                    if (firmwareUpgrade == null) {
                        firmwareUpgrade = BLEBusiness.INSTANCE.getBleFirmwareUpgrade(activity, devId);
                    }

                    if (!isShared && firmwareUpgrade != null) {
                        firmwareUpgrade.autoCheck();
                    }
                }
            }
        });
    }

    private boolean isBleDevice() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A missing bean counts as non-BLE, which sends onEvent(DevNetworkEvent) into the handle
        // rebuild path.
        return deviceBean != null && deviceBean.getAbility() == 5;
    }

    private void registerDevListener() {
        tuyaDevice.registerDevListener(this);
    }

    @Override
    public void getDp(String dpId, IResultCallback iResultCallback) {
        tuyaDevice.getDp(dpId, iResultCallback);
    }

    @Override
    public void send(String dps, IResultCallback iResultCallback) {
        // Uses the SDK's default publish mode; the two methods below force local or internet
        // delivery.
        tuyaDevice.publishDps(dps, iResultCallback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback iResultCallback) {
        tuyaDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, iResultCallback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback iResultCallback) {
        tuyaDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, iResultCallback);
    }

    @Override
    public void getDpsInfo(List<Integer> dpsArray, IResultCallback iResultCallback) {
        // Asks the device to report the listed dp ids; results come back through onDpUpdate.
        tuyaDevice.getInitiativeQueryDpsInfoWithDpsArray(dpsArray, iResultCallback);
    }

    @Override
    public void gotoDpAlarmActivity(String EXTRA_DP, String EXTRA_TASK_NAME, int EXTRA_REPEAT_MODE, int EXTRA_TITLE_BG_COLOR) {
        Bundle extra = new Bundle();
        extra.putString("extra_gwid", devId);
        extra.putString("extra_devid", devId);
        extra.putString("extra_dp", EXTRA_DP);
        extra.putString("extra_task_name", EXTRA_TASK_NAME);
        extra.putInt("extra_repeat_mode", EXTRA_REPEAT_MODE);
        extra.putInt("extra_title_background_color", EXTRA_TITLE_BG_COLOR);

        UrlBuilder urlBuilder = UrlRouter.makeBuilder(activity, "newAlarm", extra);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void gotoAlarmActivity(String EXTRA_DP) {
        Bundle extra = new Bundle();
        extra.putString("extra_gwid", devId);
        extra.putString("extra_devid", devId);
        extra.putString("extra_dp", EXTRA_DP);

        UrlBuilder urlBuilder = UrlRouter.makeBuilder(activity, "alarm", extra);
        UrlRouter.execute(urlBuilder);
    }

    private boolean isDeviceExist() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null;
    }


    @Override
    public void getDeviceProperty(IPropertyCallback<Map> iPropertyCallback) {
        // Fails at once with code "11002" when the device is no longer cached, without a network
        // request.
        if (!isDeviceExist()) {
            iPropertyCallback.onError("11002", "device is removed");
            return;
        }
        new RNPanelBusiness().getDeviceProperty(0, devId, new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map map, String apiName) {
                notifyFailure(businessResponse, map, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map map, String apiName) {
                notifySuccess(businessResponse, map, apiName);
            }

            // Failures pass on the response's own error code and message; the callback is
            // null-checked only on this asynchronous path.
            public void notifyFailure(BusinessResponse businessResponse, Map map, String apiName) {
                if (null != iPropertyCallback) {
                    iPropertyCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            public void notifySuccess(BusinessResponse businessResponse, Map map, String apiName) {
                if (null != iPropertyCallback) {
                    iPropertyCallback.onSuccess(map);
                }
            }
        });
    }


    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback iResultCallback) {
        // Same early "11002" failure as getDeviceProperty; success reports no value, only
        // completion.
        if (!isDeviceExist()) {
            iResultCallback.onError("11002", "device is removed");
            return;
        }
        new RNPanelBusiness().saveDeviceProperty(0, devId, code, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                notifyFailure(businessResponse, aBoolean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                notifySuccess(businessResponse, aBoolean, apiName);
            }

            public void notifyFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                if (null != iResultCallback) {
                    iResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            public void notifySuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                if (null != iResultCallback) {
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public int getMenuType() {
        // Shared devices get 4; otherwise 2 if the cached bean supports groups, else 1. For
        // example, an owned device whose isSupportGroup() is true gives 2, and one with no cached
        // bean gives 1.
        if (isShare()) {
            return 4;
        }

        return isGroupSupported() ? 2 : 1;
    }

    private boolean isGroupSupported() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return deviceBean != null && deviceBean.isSupportGroup();
    }


    private boolean showVirtualDeviceToast() {
        // Message 1010 is handled in handleMessage, which shows the trial-device toast; the flag
        // is returned so callers can skip the real action.
        if (isVirtualDevice) {
            mHandler.sendEmptyMessage(1010);
        }
        return isVirtualDevice;
    }


    @Override
    public void onDpUpdate(String devId, String dpStr) {
        L.i("<==>", "Report dps：" + dpStr);
        // Reports for the panel's own id go to publishDps; any other id, such as a sub-device
        // reported through this handle, goes to publishSubDevDps.
        if (TextUtils.equals(devId, this.devId)) {
            eventManager.publishDps(dpStr);
        } else {
            eventManager.publishSubDevDps(devId, dpStr);
        }

    }

    @Override
    public void onRemoved(String devId) {
        L.d("RNDevicePanelPresenter", "onRemoved" + devId);
        // The "home" route with the unbind dialog opens only if this user did not remove the
        // device, the activity is not finishing and some activity is in the foreground.
        if (!isSelfRemoved && !activity.isFinishing() && ActivityStackUtil.getForeActivity() != null) {
            UrlBuilder builder = new UrlBuilder(activity, "home");
            builder.putString("event_type", "show_dialog");
            builder.putString("dialog_id", "devRemove");
            builder.putString("dialog_txt", activity.getString(R.string.device_has_unbinded));
            UrlRouter.execute(builder);
        }
    }

    public void onEvent(SelfRemove devBean) {
        isSelfRemoved = true;
    }


    @Override
    public void onPause() {
        // Releases the upgrader on every pause; onResume does not recreate it, only
        // checkFirmwareUpgrade does.
        super.onPause();
        if (firmwareUpgrade != null) {
            firmwareUpgrade.onDestroy();
            firmwareUpgrade = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1010 shows the virtual-device toast; 1011 shows a short toast whose string resource id
        // is in arg1. Every message is still passed to the superclass.
        switch (msg.what) {
            case 1010:
                // 虚拟设备提示
                ToastUtil.showToast(activity, R.string.taste_device_support);
                break;
            case 1011:
                int msgId = msg.arg1;
                ToastUtil.shortToast(activity, msgId);
                break;
            default:
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onEvent(ScanResultEvent scanResult) {
        // Passes scan results to the panel unchanged.
        eventManager.scanResult(scanResult);

    }


    @Override
    public void onEvent(DevNetworkEvent devNetworkEvent) {
        // Acts only on events for this device. It reports online and, for non-BLE devices,
        // rebuilds the device handle and the gateway listener through loadShareFlag.
        if (devNetworkEvent.getDevId().equals(this.devId)) {
            eventManager.notifyDevOnline(true);
            if (!isBleDevice()) {
                // The old handle and gateway listener are released and the gateway cleared first,
                // so loadShareFlag starts fresh and initGateway runs again only if the device is
                // still a gateway.
                tuyaDevice.onDestroy();
                if (null != tuyaGateway) {
                    tuyaGateway.unRegisterSubDevListener();
                    tuyaGateway = null;
                }
                loadShareFlag();
            }
        }
    }

    @Override
    public void onStatusChanged(String s, boolean b) {
        // The online flag comes from the callback; the local-online flag is read from the cache
        // for the reported id.
        eventManager.notifyDevOnline(b);
        updateDeviceOnlineStatus(s);
    }

    private void updateDeviceOnlineStatus(String dstId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(dstId);
        if (deviceBean != null) {
            // Nothing is sent when the reported id is not cached.
            eventManager.notifyDevLocalOnline(deviceBean.getIsLocalOnline());
        }
    }

    @Override
    public void onNetworkStatusChanged(String s, boolean b) {
        // Network changes are followed by the same local-online refresh as status changes.
        eventManager.networkChanged(b);
        updateDeviceOnlineStatus(s);
    }

    @Override
    public void onDevInfoUpdate(String s) {
        // Only signals a change; the panel is expected to call getDevInfo for the new data.
        eventManager.deviceChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The gateway field is not cleared here, unlike in onEvent(DevNetworkEvent).
        tuyaDevice.onDestroy();
        if (null != tuyaGateway) {
            tuyaGateway.unRegisterSubDevListener();
        }
        if (firmwareUpgrade != null) {
            firmwareUpgrade.onDestroy();
        }
        // OTABaseCheckManager is cleared through a static call, whether or not this presenter
        // started a check.
        OTABaseCheckManager.onDestroy();
        ToastUtil.cancel();
    }

    @Override
    public String getTitle() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            // Returns an empty title instead of null when the device is not cached.
            return "";
        }
        return deviceBean.getName();
    }

    @Override
    public WritableMap getDevInfo() {
        DeviceBean deviceBean = null;
        // Virtual devices are looked up in GroupDeviceManager rather than the SDK cache.
        if (isVirtualDevice) {
            deviceBean = GroupDeviceManager.getInstance().getDeviceBean(devId);
        } else {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        }
        return getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        // A null bean gives a null map, which callers such as the sub-device listener publish as
        // is.
        if (null == deviceBean) {
            return null;
        }

        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long currentHomeId = 0;
        long currentRoomId = 0;
        // homeId and roomId stay 0 when the family service is missing or the device has no room in
        // the current family.
        if (null != familyService) {
            currentHomeId = familyService.getCurrentHomeId();
            RoomBean roomBean = familyService.getRoomBeanByDevIdFromCurrentFamily(deviceBean.getDevId());
            if (null != roomBean) {
                currentRoomId = roomBean.getRoomId();
            }
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        writableMap.putBoolean("isOnline", deviceBean.getIsOnline());
        writableMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        // The attribute value goes through String.valueOf before it is parsed into a double.
        writableMap.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        if (deviceBean.getProductBean() != null) {
            writableMap.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        writableMap.putInt("ability", deviceBean.getAbility());
        writableMap.putString("icon", deviceBean.getIconUrl());
        writableMap.putString("devId", deviceBean.getDevId());
        // gwId holds the device's own id, not a separate gateway id.
        writableMap.putString("gwId", deviceBean.getDevId());
        writableMap.putString("name", deviceBean.getName());
        writableMap.putString("ui", deviceBean.getUi());
        writableMap.putString("verSw", deviceBean.getVerSw());
        writableMap.putBoolean("isShare", deviceBean.getIsShare());
        writableMap.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        writableMap.putBoolean("isVDevice", isVirtualDevice);
        // uiId is the part of ui before the first underscore, so "abc_1.0" gives "abc" and a ui
        // with no underscore is used whole.
        writableMap.putString("uiId", deviceBean.getUi().split("_")[0]);
        writableMap.putString("bv", deviceBean.getBv());
        writableMap.putString("uiPhase", deviceBean.getUiPhase());
        writableMap.putString("productId", deviceBean.getProductId());
        writableMap.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        writableMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        // pcc is always sent as an empty string.
        writableMap.putString("pcc", "");
        // A null or empty node id becomes "", so the key is always a string.
        writableMap.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
        // The ids go in as doubles because WritableMap has no long setter.
        writableMap.putDouble("homeId", currentHomeId);
        writableMap.putDouble("roomId", currentRoomId);
        writableMap.putString("parentId", deviceBean.getMeshId());
        writableMap.putString("uuid", deviceBean.getUuid());
        writableMap.putInt("appId", activity.getResources().getInteger(R.integer.appId));
        writableMap.putDouble("activeTime", deviceBean.getTime());
        writableMap.putDouble("devAttribute", deviceBean.getDevAttribute());
        // The dpName key is left out entirely when the map is null or empty.
        if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
            writableMap.putMap("dpName", TypesUtil.mapToNativeMap(deviceBean.getDpName()));
        }
        return writableMap;
    }

    @Override
    public void gotoMoreActivity() {
        // Virtual devices get only the toast; real ones open the "panelAction" route with the menu
        // type from getMenuType, the device id, the title and a group id of -1.
        if (!showVirtualDeviceToast()) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "gotoPanelMore");
            bundle.putInt("extra_panel_more_type", getMenuType());
            bundle.putString("extra_panel_dev_id", devId);
            bundle.putLong("extra_panel_group_id", -1L);
            bundle.putString("extra_panel_name", getTitle());

            UrlBuilder urlBuilder = UrlRouter.makeBuilder(activity, "panelAction", bundle);
            UrlRouter.execute(urlBuilder);
        }
    }



    // Logs long messages in chunks of at most 3072 characters
    public static void logLongMessage(String tag, String message) {
        // Does nothing when the tag or message is null or empty.
        if (tag != null && tag.length() != 0 && message != null && message.length() != 0) {
            long maxLogSize = 3072L;
            long length = message.length();
            // Messages up to 3072 characters are logged in one call.
            if (length <= maxLogSize) {
                L.e(tag, message);
            } else {
                // Each pass logs the first 3072 characters and keeps the rest. For a
                // 7000-character message, two chunks of 3072 are logged and the last 856 are
                // logged after the loop; a remainder of exactly 3072 also ends the loop.
                while(length > maxLogSize) {
                    String chunk = message.substring(0, (int)maxLogSize);
                    message = message.substring((int)maxLogSize);
                    L.e(tag, chunk);
                    length = message.length();
                }

                L.e(tag, message);
            }

        }
    }


}
