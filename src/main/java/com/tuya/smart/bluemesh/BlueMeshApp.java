package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceDialogActivity;
import com.tuya.smart.bluemesh.activity.AddMeshGwDialogActivity;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;

/**
 * The Bluetooth mesh module's routes: "meshGroupEdit" (productId, meshId, groupId, vendorId) opens
 * the group's device picker; "meshAction" with action "meshRefresh" asks the mesh for its nodes'
 * states again; "meshConfig" (mesh_type, helpUrl) adds the mesh nodes nearby to the home;
 * "meshDialogConfig" and "meshGwDialogConfig" (the nearby search's mesh nodes and mesh gateways)
 * open the add dialogs for a result.
 */
public class BlueMeshApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if ("meshGroupEdit".equals(target)) {
            String meshId = bundle.getString("meshId");
            if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(meshId) != null) {
                SigMeshGroupListActivity.startEdit(context, bundle.getString("productId"), meshId, bundle.getLong("groupId"), bundle.getString("vendorId"));
            } else {
                MeshGroupListActivity.startEdit(context, bundle.getString("productId"), meshId, bundle.getLong("groupId"), bundle.getString("vendorId"));
            }
        } else if ("meshConfig".equals(target)) {
            int meshType = bundle != null && "sigmesh".equals(bundle.getString("mesh_type")) ? 2 : 1;
            AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, new ArrayList<SearchDeviceBean>(), meshType, 1, bundle == null ? "" : bundle.getString("helpUrl"));
        } else if ("meshDialogConfig".equals(target) || "meshGwDialogConfig".equals(target)) {
            Intent intent = new Intent(context, "meshDialogConfig".equals(target) ? AddMeshDeviceDialogActivity.class : AddMeshGwDialogActivity.class);
            if (bundle != null) intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else if ("meshAction".equals(target) && bundle != null && "meshRefresh".equals(bundle.getString("action"))) {
            MeshClientManager.getInstance().requestMeshStatus();
            SigMeshClientManager.getInstance().startClient();
        }
    }
}
