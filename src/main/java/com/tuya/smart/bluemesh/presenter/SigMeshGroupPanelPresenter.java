/*
 * Backs a React Native panel that controls a sig-mesh group through one representative device,
 * devId. The constructor resolves that device's mesh id and creates the device, mesh device and
 * group instances. It listens for dp reports from both the device node and the group, and requests
 * the node's status locally. Incoming dps are filtered by the device schema before publishDps
 * passes them to the panel. Panel commands are multicast to the group's local id and echoed to the
 * panel on success. onDestroy unregisters the listeners and destroys the instances created here.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.utils.TypesUtil;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.GroupNameEditEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityNavigator;
import unnamed.GroupNameEditEventModel;

public class SigMeshGroupPanelPresenter extends RNPanelPresenter implements IGroupListener, GroupNameEditEvent {

    private static String TAG = "SigMeshRNGroup";
    private final String devId;
    private final ITuyaGroup group;
    private long groupId;
    /**
     * Read once in initGroupBean; send relies on it being non-null whenever meshGroup is.
     */
    private GroupBean groupBean;
    private ITuyaDevice device;
    /**
     * Stays null when the group bean could not be found; checkGroupInit uses this as the sign that
     * the group is not ready.
     */
    private ITuyaBlueMeshGroup meshGroup;
    private DeviceBean deviceBean;
    private ITuyaBlueMeshDevice meshDevice;
    private String meshId;
    /**
     * Set by the SelfRemove event and never reset, so the removal dialog is skipped for the rest
     * of this presenter's life.
     */
    private boolean selfRemoved;


    public SigMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        super(activity);

        this.devId = devId;
        this.groupId = groupId;
        // The device bean is read once here; the dp listener and publishFilteredDps use this
        // snapshot, not a fresh lookup.
        this.deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId);
        if (deviceBean != null) {
            meshId = deviceBean.getMeshId();
        }
        // An unknown device or a missing mesh id leaves meshId as an empty string rather than
        // null; newSigMeshDeviceInstance and the alarm intent then receive that string.
        if (meshId == null) {
            meshId = "";
        }
        this.meshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
        this.device = TuyaHomeSdk.newDeviceInstance(this.devId);
        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:" + groupId);
        group = TuyaHomeSdk.newGroupInstance(groupId);

        if (group != null) {
            // The inner groupListener is registered, not this presenter, so the presenter's own
            // empty IGroupListener methods are reached only through it (onGroupRemoved).
            group.registerGroupListener(groupListener);
        }

        meshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean onlineStatus) {
                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dps);
                // Only reports for this device's node count. Online reports are always published.
                // Offline ones are published only when the snapshot bean says the device is not
                // locally online.
                if (deviceBean != null && nodeId.equals(deviceBean.getNodeId())) {
                    if (onlineStatus) {
                        publishFilteredDps(dps);
                    } else {
                        //本地没有在线
                        if (!deviceBean.getIsLocalOnline()) {
                            publishFilteredDps(dps);
                        }
                    }
                }
            }

            @Override
            public void onRemoved(String nodeId) {

            }

            @Override
            public void onStatusChanged(List<String> localOnline, List<String> mqttOnline, String meshId) {
            }

            @Override
            public void onNetworkStatusChanged(String meshId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String meshId) {
            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }
        });

        // Must run before any send, since it creates meshGroup and loads groupBean.
        initGroupBean();

        querySubDevStatus();
    }

    private void querySubDevStatus() {
        if (deviceBean == null) {
            return;
        }
        // Passes no callback; the call only requests the node's status.
        meshDevice.querySubDevStatusByLocal(deviceBean.getCategory(), deviceBean.getNodeId(), null);
    }

    private void initGroupBean() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);

        if (groupBean == null) {
            return;
        }
        // The mesh group instance is created only when the group bean exists, which ties
        // meshGroup's nullness to groupBean's.
        meshGroup = TuyaHomeSdk.newSigMeshGroupInstance(groupId);

    }

    @Override
    public void gotoMoreActivity() {
        L.e(TAG, "rn gotoMoreActivity");
        PanelMoreActivity.gotPanelMoreActivity(activity, getMenuType(), devId, getTitle(), groupId);
    }

    @Override
    public void getDp(String dps, IResultCallback callback) {
        L.e(TAG, "rn getDp:" + dps);
    }

    @Override
    public void send(final String dps, final IResultCallback callback) {
        L.e(TAG, "rn send:" + dps);
        // When the group is not ready, the panel is told the device is offline and the callback is
        // never called.
        if (!checkGroupInit()) {
            return;
        }

        // Dps are multicast to the group's local address using the representative device's
        // category. Only on success is the same dps string published back to the panel,
        // unfiltered.
        meshDevice.multicastDps(groupBean.getLocalId(), deviceBean.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "rn send onSuccess ");
                callback.onSuccess();
                eventManager.publishDps(dps);
            }
        });
    }

    public boolean checkGroupInit() {
        if (meshGroup == null) {
            eventManager.notifyDevOnline(false);
            return false;
        }
        return true;
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback iResultCallback) {
        L.d(TAG, "rn sendByIntranet:" + dps);
    }

    @Override
    public void gotoDpAlarmActivity(String dp, String taskName, int repeatMode, int titleBackgroundColor) {
        // Both the gateway and device extras carry devId; the group id and mesh id let the alarm
        // screen target the group.
        Intent intent = new Intent(activity, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra(MeshAlarmActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra("extra_title_background_color", titleBackgroundColor);
        intent.putExtra("extra_mesh_id", meshId);
        ActivityNavigator.startActivity(activity, intent, ActivityNavigator.ANIM_DEFAULT, false);
    }

    @Override
    public void gotoAlarmActivity(String dps) {

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        device.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String value, String key, IResultCallback callback) {
        device.saveDeviceProperty(value, key, callback);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (meshDevice != null) {
            meshDevice.unRegisterMeshDevListener();
        }
        if (meshDevice != null) {
            meshDevice.onDestroy();
        }
        if (group != null) {
            group.unRegisterGroupListener();
        }
        device.onDestroy();
    }

    private IGroupListener groupListener = new IGroupListener() {
        @Override
        public void onDpUpdate(long meshGroupId, String dps) {
            // The same listener may see reports for other groups; only this groupId is published.
            if (SigMeshGroupPanelPresenter.this.groupId == meshGroupId) {
                publishFilteredDps(dps);
            }
        }

        @Override
        public void onDpCodeUpdate(long meshGroupId, Map<String, Object> map) {
        }

        @Override
        public void onGroupInfoUpdate(long meshGroupId) {
        }

        @Override
        public void onGroupRemoved(long meshGroupId) {
            SigMeshGroupPanelPresenter.this.onGroupRemoved(meshGroupId);
        }
    };

    @Override
    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        return 7;
    }

    @Override
    public String getTitle() {
        // The group bean is looked up on each call, so a renamed group shows its current name.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        return groupBean != null ? groupBean.getName() : "";
    }

    @Override
    public Object getDevInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Returns null when the device bean is no longer in the data cache, instead of building a
        // partial map.
        if (deviceBean == null) return null;
        return getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        L.d(TAG, "rn getDevInfo");

        WritableMap map = Arguments.createMap();
        map.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        map.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        map.putString("icon", deviceBean.getIconUrl());
        map.putString("devId", deviceBean.getDevId());
        map.putString("gwId", deviceBean.getDevId());
        if (deviceBean.getProductBean() != null) {
            map.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        map.putDouble("attribute", deviceBean.getAttribute());
        map.putInt("ability", deviceBean.getAbility());

        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            map.putString("name", groupBean.getName());
        }

        map.putString("ui", deviceBean.getUi());
        map.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        map.putBoolean("isVDevice", false);
        // The part of the ui string before the first underscore becomes uiId, e.g. "abc_1.0" gives
        // "abc".
        String uiId = deviceBean.getUi().split("_")[0];
        map.putString("uiId", uiId);
        map.putString("uiPhase", deviceBean.getUiPhase());
        map.putString("productId", deviceBean.getProductId());
        map.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        map.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        map.putString("pcc", deviceBean.getCategory());
        map.putString("nodeId", deviceBean.getNodeId());
        map.putString("meshId", deviceBean.getMeshId());
        map.putString("sigmeshId", deviceBean.getMeshId());
        // groupId is sent as a string, while roomId and homeId below are sent as doubles.
        map.putString("groupId", String.valueOf(groupId));
        if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
            map.putMap("dpName", TypesUtil.mapToNativeMap(deviceBean.getDpName()));
        }
        map.putBoolean("isOnline", deviceBean.getIsOnline());

        AbsFamilyService absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = 0;
        long roomId = 0;
        // Without the family service, or when the group has no room in the current family, homeId
        // and roomId stay 0.
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
            RoomBean groupRoomBean = absFamilyService.getRoomBeanByGroupIdFromCurrentFamily(groupId);
            if (groupRoomBean != null) {
                roomId = groupRoomBean.getRoomId();
            }
        }
        map.putDouble("roomId", roomId);
        map.putDouble("homeId", homeId);
        return map;
    }

    /**
     * Drops dp ids that are not in the device schema. For example, {"1":true,"99":5} with schema
     * keys 1 and 2 publishes {"1":true}. Nothing is published when the device bean or its schema
     * map is null. If no key matches, "{}" is published. Key order is not kept, because the
     * filtered map is a HashMap.
     */
    private void publishFilteredDps(String newDps) {
        Map<String, SchemaBean> schemaMap = deviceBean != null ? deviceBean.getSchemaMap() : null;
        if (schemaMap != null) {
            // Parsing into a LinkedHashMap keeps the report's key order only while the keys are
            // checked; the HashMap built next does not keep it.
            LinkedHashMap<String, Object> newDpsMap = JSONObject.parseObject(newDps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Map<String, Object> filteredNewDpsMap = new HashMap<>();
            Set<Map.Entry<String, Object>> entries = newDpsMap.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                if (schemaMap.containsKey(entry.getKey())) {
                    filteredNewDpsMap.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject newDpsContainer = new JSONObject(filteredNewDpsMap);
            eventManager.publishDps(newDpsContainer.toJSONString());
        }
    }

    /**
     * 修改群组名字事件
     */
    @Override
    public void onEvent(GroupNameEditEventModel nameEvent) {
        // A group rename only tells the panel that the device changed, so the panel can read its
        // info again, which getTitle and getDevInfo rebuild with the new name.
        eventManager.deviceChanged();
    }

    @Override
    public void onDpCodeUpdate(long l, Map<String, Object> map) {

    }

    @Override
    public void onDpUpdate(long l, String s) {

    }

    @Override
    public void onGroupInfoUpdate(long l) {

    }

    @Override
    public void onGroupRemoved(long id) {
        L.d(TAG, "onRemoved" + id);
        // Removals of other groups are ignored.
        if (groupId != id) return;
        //自己主动remove，不给提示
        if (!selfRemoved && !activity.isFinishing()) {

            // Routes to the "home" target with a show_dialog event whose text says the group was
            // unbound; this runs only when the removal was not self-initiated and the activity is
            // not finishing.
            UrlBuilder builder = new UrlBuilder(activity, "home");
            builder.putString("event_type", "show_dialog");
            builder.putString("dialog_id", "devRemove");
            builder.putString("dialog_txt", activity.getString(R.string.group_has_unbinded));
            UrlRouter.execute(builder);
        }
    }

    public void onEvent(SelfRemove selfremoved) {
        selfRemoved = true;
    }

    @Override
    public void sendByInternet(String s, IResultCallback iResultCallback) {
    }
}
