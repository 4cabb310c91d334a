/*
 * Picks a device for a scene action or condition and opens the next screen for it. Device and room
 * lists are fetched by DeviceChooseModel, which answers through mHandler into handleMessage, and
 * the sorted result goes to the view. The goto methods build intents that carry the scene id. A
 * device with a panel uiid is routed to a panel service; other devices go to the action list
 * screen. The presenter also listens on the SDK event bus and finishes its activity on a
 * page-close event.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.model.DeviceChooseModel;
import com.tuya.smart.scene.action.model.IDeviceChooseModel;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuyasmart.stencil.bean.RoomUIBean;
import com.tuya.smart.scene.base.event.SceneFaceConditionsSendEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsSendModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;

/**
 * 条件设备选择
 *
 */

public class DeviceChoosePresenter extends BasePresenter implements SceneFaceConditionsSendEvent, ScenePageCloseEvent {
    /**
     * Message codes DeviceChooseModel posts back through mHandler.
     */
    public final static int WHAT_DEV_LIST_SUC = 0;
    public final static int WHAT_DEV_LIST_FAIL = 1;

    private Activity activity;
    private IDeviceChooseModel deviceModel;
    private IDeviceChooseView view;
    private String devId;
    /**
     * Read once from the launching intent. Together with a device capability, it decides whether
     * previously chosen dps are forwarded.
     */
    private boolean isRnZigbee;
    private String sceneId;


    public DeviceChoosePresenter(Context context, IDeviceChooseView view) {
        activity = (Activity) context;
        // The model receives this presenter's handler, so fetch results arrive in handleMessage
        // below.
        deviceModel = new DeviceChooseModel(context, mHandler);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        isRnZigbee = activity.getIntent().getBooleanExtra("isRNZigbee", false);
        this.view = view;
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * 网关、设备、群组的获取
     */
    public void getDevList(int type) {
        deviceModel.getDevList(type);
    }

    public void getZigbeeDevList(String requestId) {
        deviceModel.getZigbeeDevList(requestId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {

            case WHAT_DEV_LIST_SUC:
                result = (Result) msg.obj;
                // The success payload is a map holding the room list under "rooms" and the device
                // list under "devices".
                Map<String, List> tempResult = (Map<String, List>) result.getObj();
                List<RoomUIBean> mRoomSortedList = tempResult.get("rooms");
                List<SceneDeviceBean> mDevlist = tempResult.get("devices");
                // Sorts the devices in place by descending getTime, so larger time values come
                // first.
                Collections.sort(mDevlist, new Comparator<SceneDeviceBean>() {
                    @Override
                    public int compare(SceneDeviceBean lhs, SceneDeviceBean rhs) {

                        return compareByTime(lhs, rhs);
                    }

                    public int compareByTime(SceneDeviceBean lhs, SceneDeviceBean rhs) {
                        return (int) (rhs.getTime() - lhs.getTime());
                    }
                });


                view.updateData(mRoomSortedList, mDevlist);
                break;
            case WHAT_DEV_LIST_FAIL:
                result = (Result) msg.obj;
                view.getDataFail(result.error);
                break;
        }
        // Every message, handled here or not, is still passed to the base class.
        return super.handleMessage(msg);

    }

    /**
     * 跳转到设备动作选择页面
     */
    public void gotoActionActivity(String groupName, String devId, String roomName, boolean isGroup, long groupId) {
        // May be null when the caller sent no "taskDevDp". The dps forwarding below is then
        // skipped.
        Map<String, List> dps = (Map<String, List>) activity.getIntent().getSerializableExtra("taskDevDp");
        Intent intent = new Intent(activity, ActionCreateListActivity.class);
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Devices missing from the SDK's local cache are ignored without feedback.
        if (devBean == null) {
            return;
        }

        if (devBean.isZigBeeSubDev() && !devBean.getIsOnline() && !isGroup) {//ZigBee 子设备离线
            ToastUtil.shortToast(activity, R.string.scene_zigbee_offline);
            return;
        }
        // A non-empty panel uiid sends the device to a panel instead of ActionCreateListActivity.
        // The intent built above is then unused.
        String panel_uiid = deviceModel.getPanelUiid(devId);
        if (!TextUtils.isEmpty(panel_uiid)) {
            AbsPanelCallerService panelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
            // A JSON round trip makes a separate DeviceBean, so the ui change below affects only
            // the bean handed to the panel.
            DeviceBean temp_deviceBean = JSONObject.parseObject(JSONObject.toJSONString(devBean), DeviceBean.class);

            SceneDataModelManager.getInstance().saveSceneDevUiid(devId, panel_uiid);

            if (!TextUtils.isEmpty(panel_uiid)) {
                try {
                    // The uiid is read as JSON. Its "id" and "android_online" are joined with an
                    // underscore, so "abc" and "1.2" give "abc_1.2". If parsing fails, the trace
                    // is printed and the panel still opens with the copy's existing ui.
                    JSONObject jsonObject = JSONObject.parseObject(panel_uiid);
                    String ui = (String) jsonObject.get("id");
                    String version = (String) jsonObject.get("android_online");
                    temp_deviceBean.getProductBean().getUiInfo().setUi(ui + "_" + version);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With no registered panel service, nothing opens.
            if (panelCallerService != null) {
                panelCallerService.goPanel(activity, temp_deviceBean);
            }

        } else {
            intent.putExtra("devId", devId);
            intent.putExtra("extra_room_name", roomName);
            intent.putExtra("extra_is_group", isGroup);
            intent.putExtra("extra_group_id", groupId);
            intent.putExtra("extra_group_name", groupName);
            intent.putExtra("extra_scene_id", sceneId);
            if (dps != null) {
                // Earlier selections are forwarded only for RN Zigbee or a product capability of
                // 8192. Group selections are keyed by the group id as a string, and device
                // selections by devId.
                if (isRnZigbee || devBean.getProductBean().getCapability() == 8192) {
                    List selectedModes;
                    if (isGroup) {
                        selectedModes = dps.get(groupId + "");
                    } else {
                        selectedModes = dps.get(devId);
                    }

                    if (selectedModes != null) {
                        intent.putExtra("extra_has_select_dps", (Serializable) selectedModes);
                    }
                }


            }
            ActivityNavigator.startActivity(activity, intent, 0, false);

        }
    }


    /**
     * Opens the condition list for a device only when the SDK knows that device; otherwise nothing
     * happens.
     */
    public void gotoConditionDevActionActivity(String devId, String roomName) {
        Intent intent = new Intent(activity, DevConditionCreateListActivity.class);
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devBean != null) {
            intent.putExtra("devId", devId);
            intent.putExtra("extra_room_name", roomName);
            intent.putExtra("extra_scene_id", sceneId);
            ActivityNavigator.startActivity(activity, intent, 0, false);
        }
    }

    public void gotoFaceDetectActivity(String devId) {
        this.devId = devId;
        Intent intent = new Intent(activity, FaceDetectActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("extra_scene_id", sceneId);
        // Collects the scene's existing conditions whose entity id equals devId. They go to the
        // face screen as a JSON string, and only when at least one matches.
        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        // 当前场景中该设备已有的条件
        List<SceneCondition> choosedConditions = new ArrayList<>();
        if (conditions != null) {
            for (SceneCondition condition : conditions) {
                if (condition != null && condition.getEntityId().equals(devId)) {
                    choosedConditions.add(condition);
                }
            }
        }

        if (!choosedConditions.isEmpty()) {
            intent.putExtra("extra_condtions_data", JSONObject.toJSONString(choosedConditions));
        }
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }


    /**
     * Face condition events are received but ignored here.
     */
    @Override
    public void onEvent(SceneFaceConditionsSendModel message) {
    }

    @Override
    public void onEvent(ScenePageCloseModel message) {
        activity.finish();
    }

    /**
     * Once this runs, activity is null and the event handlers must no longer fire, which the
     * unregister ensures.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceModel = null;
        activity = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Remembers the device and forwards "entitySubId" from this screen's own intent, null if
     * absent.
     */
    public void gotoDoorRecoginition(String devId) {
        Intent intent = new Intent(activity, DoorRecoginitionActivity.class);
        this.devId = devId;
        intent.putExtra("devId", devId);
        intent.putExtra("entitySubId", activity.getIntent().getStringExtra("entitySubId"));
        intent.putExtra("extra_scene_id", sceneId);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }
}
