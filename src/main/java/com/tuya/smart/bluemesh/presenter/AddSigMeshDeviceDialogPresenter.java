/*
 * Adapts the mesh device add dialog to SIG mesh: it builds SIG-mesh models and parses each found
 * device's raw scan record into a ScanRecord. checkMesh looks for the current home's SIG mesh and,
 * when none exists, asks the model to create one without waiting for it. retryConfig relies on
 * checkMesh to set meshBean before re-adding a single device.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.sigmesh.bean.ScanRecord;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.bluemesh.adapter.MeshNewAddDeviceAdapter;
import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;
import com.tuya.smart.bluemesh.model.AddSigMeshNewModel;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class AddSigMeshDeviceDialogPresenter extends AddMeshDeviceDialogPresenter {
    public AddSigMeshDeviceDialogPresenter(Activity activity, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> searchDeviceList, ArrayList<DeviceBean> addedDevId, ArrayList<String> newOtaDevId, ArrayList<String> oldOtaDevId) {
        super(activity, view, searchDeviceList, addedDevId, newOtaDevId, oldOtaDevId);
    }

    public AddSigMeshDeviceDialogPresenter(Activity activity, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> searchDeviceList) {
        super(activity, view, searchDeviceList);
    }

    @Override
    protected void initModel(ArrayList<SearchDeviceBean> searchDeviceList) {
        // Every entry must be a SigMeshSearchDeviceBean, because initSigMeshData casts each one.
        initSigMeshData(searchDeviceList);
        meshModel = new AddSigMeshNewModel(activity, mHandler,searchDeviceList);
    }

    @Override
    protected void initModel(ArrayList<SearchDeviceBean> searchDeviceList, ArrayList<DeviceBean> addedDevId, ArrayList<String> newOtaDevId, ArrayList<String> oldOtaDevId) {
        // Unlike the other overload, no scan records are parsed here before the model is built.
        meshModel = new AddSigMeshNewModel(activity, mHandler, searchDeviceList, addedDevId, newOtaDevId, oldOtaDevId);
    }

    public void initSigMeshData(ArrayList<SearchDeviceBean> searchDeviceList) {
        for (SearchDeviceBean bean : searchDeviceList) {
            ScanRecord scanRecord = ScanRecord.parseFromBytes(bean.getScanRecord());
            SigMeshSearchDeviceBean sigMeshSearchDeviceBean = (SigMeshSearchDeviceBean) bean;
            sigMeshSearchDeviceBean.setScanRecordBean(scanRecord);
        }
    }

    @Override
    public String checkMesh() {
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId());
        if (tuyaHome.getHomeBean() == null) {
            ToastUtil.showToast(activity, "home is not exist");
            return "";

        }

        List<SigMeshBean> blueMeshBeans = tuyaHome.getHomeBean().getSigMeshList();

        if (blueMeshBeans == null || blueMeshBeans.isEmpty()) {
            // Creation is only requested and an empty code returned; unlike the gateway presenter,
            // no loading indicator is shown.
            meshModel.queryAndCreateMeshList(generateMeshName());
            return "";
        }

        // The first SIG mesh of the home is kept in meshBean and its code returned.
        meshBean = blueMeshBeans.get(0);
        return meshBean.getCode();
    }

    @Override
    public void retryConfig(MeshAddDeviceBean bean) {
        configStatus = CONFIGING_STAUTS;
        // The device is rebuilt from the item's JSON data, so its scan record is parsed again and
        // attached to the new bean.
        SigMeshSearchDeviceBean scanDeviceBean = JSONObject.parseObject(bean.getData(), SigMeshSearchDeviceBean.class);
        ScanRecord scanRecord = ScanRecord.parseFromBytes(scanDeviceBean.getScanRecord());
        scanDeviceBean.setScanRecordBean(scanRecord);
        checkMesh();
        // If meshBean is still null, nothing is retried and the item's status stays as it was.
        if (meshBean != null) {
            configStatus = CONFIGING_STAUTS;
            view.openAnimationView(true);
            meshModel.retryAddMeshDevice(scanDeviceBean, meshBean);
            // The item is marked as trying and the list refreshed, so the retry shows in the
            // dialog.
            bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING);
            refreshView();
        }
    }
}
