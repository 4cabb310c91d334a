/*
 * Backs a React Native control panel for a device group rather than a single device. The
 * constructor builds an ITuyaGroup for the group id, registers this presenter as its listener,
 * caches the group bean and joins the SDK event bus; onDestroy undoes the group instance and the
 * bus registration. Commands from the panel go out through the group instance, and server calls go
 * through the business classes. Group callbacks (dp changes, info updates, removal) come back in
 * and are forwarded to JavaScript through the inherited eventManager. Pause state and a
 * self-removal flag decide whether a change is shown as a dialog, posted as an event, or
 * suppressed.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.event.GroupInfoUpdateEventModel;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.utils.TypesUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.R;
import com.tuya.smart.rnplugin.tyrctpanelmanager.business.GroupBussiness;
import com.tuya.smart.rnplugin.tyrctpanelmanager.business.RNPanelBusiness;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtils;
import com.tuya.smart.rnplugin.tyrctpanelmanager.view.IGroupDpCodeCountCallBack;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuyasmart.stencil.event.GroupNameEditEvent;

import java.util.List;
import java.util.Map;

import unnamed.GroupNameEditEventModel;

/**
 * Both an IGroupListener, fed by the group instance, and a GroupNameEditEvent handler, fed by the
 * SDK event bus.
 */
public class RNGroupPanelPresenter extends RNPanelPresenter implements IGroupListener, GroupNameEditEvent {
    private final long groupId;
    private final String devId;
    private ITuyaGroup tuyaGroup;
    /**
     * Snapshot taken in the constructor and never reassigned, so onGroupInfoUpdate always compares
     * against the product id the group had when the panel opened.
     */
    private GroupBean groupBean;
    private Dialog dialog = null;
    /**
     * Mirrors the lifecycle: true between onPause and onResume, used to avoid showing a dialog
     * while the panel is not in front.
     */
    private boolean paused;
    /**
     * Set once a SelfRemove event arrives and never cleared; it suppresses the removal dialog in
     * onGroupRemoved.
     */
    private boolean selfRemoved;

    public RNGroupPanelPresenter(Activity activity, long groupid, String devId) {
        super(activity);

        this.groupId = groupid;
        // The listener must be registered on this same instance so that onDpUpdate,
        // onDpCodeUpdate, onGroupInfoUpdate and onGroupRemoved reach this presenter.
        tuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
        tuyaGroup.registerGroupListener(this);
        this.devId = devId;
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // Needed for the onEvent handlers below; the matching unregister is in onDestroy.
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void send(String dps, final IResultCallback callback) {
        // Uses the group instance's default publish mode, unlike the explicit local and internet
        // variants below.
        tuyaGroup.publishDps(dps, callback);
    }

    public void publishDpCodes(Map<String, Object> dps, final IResultCallback callback) {
        tuyaGroup.publishDpCodes(dps, callback);
    }

    @Override
    public void getDp(String dpid, final IResultCallback callback) {

    }

    /**
     * Reads a fresh group bean on each call instead of the cached field; an unknown group gives 0.
     */
    public int getGroupDeviceNum() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        return groupBean == null ? 0 : groupBean.getDeviceNum();
    }

    /**
     * Shared groups ask the server for the count, and the result arrives asynchronously through
     * the callback. Other groups are counted locally and the callback fires synchronously.
     */
    public void getDeviceNumWithDpCode(String dpCode, IGroupDpCodeCountCallBack callback) {

        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        boolean isShare = groupBean != null && groupBean.isShare();
        if (isShare) {
            new GroupBussiness().standardDpCount(groupId, dpCode, new Business.ResultListener<Integer>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Integer integer, String errorMessage) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Integer integer, String errorMessage) {
                    callback.onSuccess(integer);
                }
            });
        } else {
            int count = 0;
            List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupId);
            // A null or empty device list skips the loop and reports 0.
            if (deviceBeanList != null && deviceBeanList.size()>0) {
                for (DeviceBean deviceBean : deviceBeanList) {
                    ProductBean productBean = deviceBean.getProductBean();
                    // Devices lacking a product bean or schema info are skipped, so they are not
                    // counted.
                    if (productBean == null) continue;
                    ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
                    if (schemaInfo == null) continue;
                    // Example: with three devices where two schemas contain dpCode and one has no
                    // product bean, the callback gets 2.
                    if (schemaInfo.getDpCodeSchemaMap().containsKey(dpCode)) {
                        count++;
                    }
                }

            }
            callback.onSuccess(count);
        }
    }

    @Override
    public void sendByIntranet(String cmd, IResultCallback callback) {
        // Forces the local network path, while sendByInternet forces the cloud path for the same
        // command string.
        tuyaGroup.publishDps(cmd, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void sendByInternet(String cmd, IResultCallback callback) {
        tuyaGroup.publishDps(cmd, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void gotoDpAlarmActivity(String dpCode, String dpValueName, int repeat, int titleBacgroundColor) {
        Bundle b = new Bundle();
        // The panel's devId is passed as both the gateway id and the device id, with the group id
        // added so the alarm screen targets the group.
        b.putString("extra_gwid", devId);
        b.putString("extra_devid", devId);
        b.putString("extra_dp", dpCode);
        b.putString("extra_task_name", dpValueName);
        b.putInt("extra_repeat_mode", repeat);
        b.putLong("extra_group_id", groupId);
        b.putInt("extra_title_background_color", titleBacgroundColor);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "newAlarm", b));

    }

    @Override
    public void gotoAlarmActivity(String dpCode) {
        Bundle b = new Bundle();
        b.putString("extra_gwid", devId);
        b.putString("extra_devid", devId);
        b.putString("extra_dp", dpCode);
        b.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "groupAlarm", b));
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        // Type 1 with the group id as a decimal string selects the group's properties; callbacks
        // are null-checked so callers may pass none.
        new RNPanelBusiness().getDeviceProperty(1, groupId + "", new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map map, String errorMessage) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map map, String errorMessage) {
                if (callback != null) {
                    callback.onSuccess(map);
                }
            }
        });
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {
        // Same addressing as getDeviceProperty; success reports no value, only completion.
        new RNPanelBusiness().saveDeviceProperty(1, groupId + "", code, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public String getTitle() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        return groupBean == null ? "" : groupBean.getName();
    }

    @Override
    public WritableMap getDevInfo() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // Builds one representative DeviceBean from the group bean; a missing group yields null
        // here, and so a null devInfo.
        DeviceBean deviceBean = groupBean != null ? PanelUtils.getDeviceBeanInstance(groupBean) : null;
        return getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {

        // Returns null rather than a partial map when there is no device to describe.
        if (deviceBean == null) return null;

        long homeId = 0;
        long roomId = 0;
        // homeId and roomId stay 0 when the family service is absent or the group is not in a room
        // of the current family.
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (null != familyService) {
            homeId = familyService.getCurrentHomeId();
            RoomBean roomBean = familyService.getRoomBeanByGroupIdFromCurrentFamily(groupId);
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }

        WritableMap devInfo = Arguments.createMap();
        devInfo.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        //群组online一直为true
        devInfo.putBoolean("isOnline", true);
        devInfo.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        devInfo.putMap("dpCodes", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDpCodes()));
        devInfo.putInt("ability", deviceBean.getAbility());
        devInfo.putString("icon", deviceBean.getIconUrl());
        devInfo.putString("devId", deviceBean.getDevId());
        // gwId repeats the device id; the group has no separate gateway here.
        devInfo.putString("gwId", deviceBean.getDevId());
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            // The group name, not the device name, is what the panel shows; the key is left out if
            // the group bean has vanished.
            devInfo.putString("name", groupBean.getName());
        }

        // Converts the numeric attribute to a double through its string form, because WritableMap
        // has no long setter.
        devInfo.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        if (deviceBean.getProductBean() != null) {
            devInfo.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        devInfo.putString("groupId", String.valueOf(groupId));
        devInfo.putString("ui", deviceBean.getUi());
        devInfo.putString("verSw", deviceBean.getVerSw());
        devInfo.putBoolean("isShare", deviceBean.getIsShare());
        devInfo.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        devInfo.putBoolean("isVDevice", false);
        // Keeps the part of the ui string before the first underscore, e.g. "abc_1.0" gives "abc";
        // a ui with no underscore is used whole.
        devInfo.putString("uiId", deviceBean.getUi().split("_")[0]);
        devInfo.putString("bv", deviceBean.getBv());
        devInfo.putString("uiPhase", deviceBean.getUiPhase());
        devInfo.putString("productId", deviceBean.getProductId());
        devInfo.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        devInfo.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        devInfo.putString("pcc", "");
        devInfo.putString("nodeId", !TextUtils.isEmpty(deviceBean.getNodeId()) ? deviceBean.getNodeId() : "");
        // Ids are put as doubles because WritableMap cannot hold a long.
        devInfo.putDouble("homeId", homeId);
        devInfo.putDouble("roomId", roomId);
        devInfo.putString("parentId", deviceBean.getMeshId());
        devInfo.putString("uuid", deviceBean.getUuid());
        devInfo.putInt("appId", activity.getResources().getInteger(R.integer.appId));
        devInfo.putDouble("activeTime", deviceBean.getTime());
        // The dpName key is only added when the device has at least one entry.
        if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
            devInfo.putMap("dpName", TypesUtil.mapToNativeMap(deviceBean.getDpName()));
        }

        return devInfo;
    }

    @Override
    public int getMenuType() {
        boolean isShare = isShare();
        // isShare() comes from the base presenter; 5 selects the shared-group menu and 3 the
        // owned-group menu.
        return isShare ? 5 : 3;
    }

    @Override
    public void gotoMoreActivity() {
        Bundle b = new Bundle();
        b.putString("action", "gotoPanelMore");
        // The more-menu screen receives the same menu type as getMenuType and the current title
        // read at call time.
        b.putInt("extra_panel_more_type", getMenuType());
        b.putString("extra_panel_dev_id", devId);
        b.putLong("extra_panel_group_id", groupId);
        b.putString("extra_panel_name", getTitle());
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panelAction", b));
    }

    @Override
    public void onEvent(GroupNameEditEventModel data) {
        // A rename only needs the panel to re-read device info, so it is forwarded as a generic
        // deviceChanged event.
        eventManager.deviceChanged();
    }

    @Override
    public void onDpUpdate(long groupId, String status) {
        eventManager.publishDps(status);
    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> status) {
        eventManager.publishDpCode(status);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {
        GroupBean newGroupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // Nothing happens if either the cached or the fresh group bean is missing.
        if (groupBean != null && newGroupBean != null) {
            boolean productIdChanged = false;
            // A different product id means the group's schema may no longer match the loaded
            // panel, so a plain refresh is not enough.
            if (!TextUtils.equals(groupBean.getProductId(), newGroupBean.getProductId())) {
                productIdChanged = true;
            }

            if (productIdChanged) {
                // While paused, no dialog is shown; the change is posted on the event bus for
                // another listener to handle.
                if (paused) {
                    GroupInfoUpdateEventModel updateEventModel = new GroupInfoUpdateEventModel(groupId);
                    TuyaSmartSdk.getEventBus().post(updateEventModel);
                } else {
                    if (!activity.isFinishing()) {
                        // The dialog is attached to whatever activity is in front, and confirming
                        // routes to the device list.
                        FamilyDialogUtils.showDefaultConfirmDialog(ActivityStackUtil.getForeActivity(), "", activity.getString(R.string.group_dp_info_update), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "devList"));
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }
                }
            } else {
                // With the same product, a deviceChanged event lets the panel refresh in place.
                eventManager.deviceChanged();
            }


        }
    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d("RNPanelPresenter", "onRemoved" + groupId);
        // The "unbound" notice is skipped when this app removed the group itself, when the panel
        // is closing, or when no activity is in front.
        if (!selfRemoved && !activity.isFinishing() && ActivityStackUtil.getForeActivity() != null) {
            // The notice is shown by routing to the home screen with dialog extras rather than by
            // opening a dialog here.
            UrlBuilder urlBuilder = new UrlBuilder(activity, "home");
            urlBuilder.putString("event_type", "show_dialog");
            urlBuilder.putString("dialog_id", "devRemove");
            urlBuilder.putString("dialog_txt", activity.getString(R.string.group_has_unbinded));
            UrlRouter.execute(urlBuilder);
        }
    }

    /**
     * Must arrive before onGroupRemoved for that removal to be treated as self-initiated.
     */
    public void onEvent(SelfRemove selfRemove) {
        this.selfRemoved = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the group instance and its listener before leaving the event bus.
        tuyaGroup.onDestroy();

        if (dialog != null && !activity.isFinishing()) {
            dialog.dismiss();
        }

        TuyaSmartSdk.getEventBus().unregister(this);
    }
}
