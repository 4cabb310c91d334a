/*
 * Routes mesh group and device operations to either the SIG mesh SDK instance or the other mesh
 * SDK instance, and builds the panel helpers. Group dismissal picks the SIG instance when a SIG
 * mesh bean exists for the group's mesh id. DP queries and sub-device removal instead branch on
 * flags of the cached DeviceBean. Results and errors go back through the caller's IResultCallback,
 * with local failures reported as codes 11002, 11004 and 13003. The factory methods only construct
 * objects, casting the untyped context or view arguments to the types those objects need.
 */
package com.tuya.smart.bluemesh.widget;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.bluemesh.manager.TYRCTMeshPanelManager;
import com.tuya.smart.bluemesh.model.MeshDevInfoModel;
import com.tuya.smart.bluemesh.presenter.MeshDevPanelMorePresenter;
import com.tuya.smart.bluemesh.presenter.MeshGroupPanelMorePresenter;
import com.tuya.sdk.bluemesh.mesh.utils.ParseMeshUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;

public class MeshMoreManager implements IBlueMeshMoreManager {


    @Override
    public void dismissMeshGroup(GroupBean groupBean, IResultCallback callback) {
        // Stays null when groupBean is null; then no group is dismissed and callback is never
        // invoked.
        ITuyaBlueMeshGroup iTuyaGatewayGroup = null;
        if (groupBean != null) {
            if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                iTuyaGatewayGroup = TuyaHomeSdk.newSigMeshGroupInstance(groupBean.getId());
            } else {
                iTuyaGatewayGroup = TuyaHomeSdk.newBlueMeshGroupInstance(groupBean.getId());
            }
        }
        if (iTuyaGatewayGroup != null)
            iTuyaGatewayGroup.dismissGroup(callback);
    }

    @Override
    public void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIds, IResultCallback callback) {
        if (dpIds == null || dpIds.isEmpty()) {
            callback.onError("11002", "dpId is empty");
            return;
        }
        // Only the first dpId drives the non-SIG path, while the SIG path below uses the whole
        // list; String.valueOf turns a numeric id such as 20 into "20".
        String dpId = String.valueOf(dpIds.get(0));
        Set<String> treeSet = new TreeSet<>();
        treeSet.add(dpId);
        DeviceBean deviceInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceInfo == null) {
            callback.onError("11002", "device is not found");
            return;
        }
        if (deviceInfo.isBlueMesh()) {
            // The vendor id is derived from the single-dp set and the device category, then paired
            // with the dp to find a parse bean; a null bean means the dp has no query mapping, and
            // the call ends with 11004.
            String venderId = ParseMeshUtils.getVenderIdFromDp(treeSet, deviceInfo.getCategory());
            DpsParseBean dpsParseBean = ParseMeshUtils.getTuyaMeshParse(venderId, dpId);
            if (dpsParseBean != null) {
                TuyaHomeSdk.newBlueMeshDeviceInstance(meshId)
                        .publishDps(venderId, deviceInfo.getNodeId(), dpsParseBean, callback);
            } else {
                callback.onError("11004", "this dpId not support query");
            }
        } else {
            // Each requested dp becomes a key with a null value, kept in request order;
            // WriteMapNullValue keeps those nulls in the JSON, so [1, 2] serializes to
            // {"1":null,"2":null} rather than {}.
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            for (Object dp : dpIds) {
                map.put(String.valueOf(dp), null);
            }
            TuyaHomeSdk.newSigMeshDeviceInstance(meshId)
                    .publishDps(deviceInfo.getNodeId()
                            , deviceInfo.getCategory(), JSONObject.toJSONString(map, SerializerFeature.WriteMapNullValue), callback);
        }


    }

    @Override
    public Object getMeshPanelManager(Context ctx) {
        // ctx must really be a ReactApplicationContext, or the cast throws ClassCastException.
        return new TYRCTMeshPanelManager((ReactApplicationContext) ctx);
    }

    @Override
    public MeshDevPanelMorePresenter getMeshMorePresenter(Context context, Intent intent, Object iView) {
        // iView must implement IPanelMoreView, or the cast throws ClassCastException; the same
        // holds for the group presenter below.
        return new MeshDevPanelMorePresenter(context, intent, (IPanelMoreView) iView);
    }

    @Override
    public MeshGroupPanelMorePresenter getMeshGroupPanelPresenter(Context context, Intent intent, Object iView) {
        return new MeshGroupPanelMorePresenter(context, intent, (IPanelMoreView) iView);
    }

    @Override
    public MeshDevInfoModel getMeshDevInfoModel(Context context, SafeHandler safeHandler, String gid, String devId) {
        return new MeshDevInfoModel(context, safeHandler, gid, devId);
    }

    @Override
    public void unBindMeshSubDevice(String meshId, final String devId, final IResultCallback callback) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            callback.onError("13003", "device_not_exist");
            return;
        }

        ITuyaBlueMeshDevice device = null;
        // This branch tests isSigMesh, whereas queryMeshDeviceInfo branches on isBlueMesh.
        if (deviceBean.isSigMesh()) {
            device = TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
        } else {
            device = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        }

        device.removeMeshSubDev(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // The caller is notified first, and the removal is then announced to
                // DeviceServiceManager; on error only the caller hears of it.
                callback.onSuccess();
                DeviceServiceManager.onDeviceRemoved(devId);
            }
        });

    }

}
