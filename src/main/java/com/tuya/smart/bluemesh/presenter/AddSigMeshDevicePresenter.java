/*
 * Adapts the mesh device add page to SIG mesh: it builds a SIG-mesh device model and stores the
 * home's first SIG mesh in blueMeshBean. checkMesh must have set blueMeshBean before doLocalConfig
 * or renameSubDevice can do anything. When the home has no SIG mesh, checkMesh only requests
 * creation and returns an empty code.
 */
package com.tuya.smart.bluemesh.presenter;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.model.AddSigMeshDeviceModel;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class AddSigMeshDevicePresenter extends AddMeshDevicePresenter {
    public AddSigMeshDevicePresenter(Context context, IAddMeshDeviceView view, ArrayList<SearchDeviceBean> scanDeviceList, int groupId) {
        super(context, view, scanDeviceList, groupId);
    }

    @Override
    protected void initModel(ArrayList<SearchDeviceBean> scanDeviceList) {
        // The model is given mHandler, so its results come back through the presenter's handler.
        model = new AddSigMeshDeviceModel(context, mHandler, scanDeviceList);
    }

    @Override
    public String checkMesh() {
        //this method is to check if current home already has mesh, if not, create one.
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId());
        if (tuyaHome.getHomeBean() == null) {
            ToastUtil.showToast(context, "home is not exist");
            return "";

        }
        List<SigMeshBean> sigMeshBeans = tuyaHome.getHomeBean().getSigMeshList();
        if (sigMeshBeans == null || sigMeshBeans.isEmpty()) {
            // The name comes from createMeshName; the empty return tells the caller that no mesh
            // is ready yet.
            model.queryAndCreateMeshList(createMeshName());
            return "";
        }

        // When the home has several SIG meshes, the first is used.
        blueMeshBean = sigMeshBeans.get(0);
        return blueMeshBean.getCode();
    }

    @Override
    public void doLocalConfig() {
        // The list view is cleared before adding. Nothing is added unless checkMesh has already
        // set blueMeshBean.
        view.updateView(new ArrayList<>(), context.getString(R.string.ty_mesh_ble_add_device));
        if (blueMeshBean != null) {
            model.addMeshDevice(blueMeshBean);
        }
    }
    @Override
    protected void renameSubDevice(final MeshUiBean meshUiBean, final String content) {
        // The mesh device is created once from blueMeshBean's mesh id and then reused. Without a
        // blueMeshBean the rename is abandoned after a log entry.
        if (blueMeshDevice == null && blueMeshBean != null) {
            blueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(blueMeshBean.getMeshId());
        } else if (blueMeshBean == null) {
            L.e("MeshViewPresenter jdoe", "renameTitle fail mBlueMeshBean is null");
            return;
        }
        // The sub-device is addressed by its device id. On success the UI bean takes the new name
        // and view.updateView is called with a null list and an empty title. On error the SDK
        // message is toasted after the localized failure text.
        blueMeshDevice.renameMeshSubDev(meshUiBean.getDeviceId(), content, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(context,context.getString(R.string.success));
                meshUiBean.setDeviceName(content);
                view.updateView(null, "");
            }
        });
    }
}
