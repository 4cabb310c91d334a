package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;

/**
 * Adds SIG mesh nodes to the home's SIG mesh: they advertise the provisioning service rather than a
 * mesh name, and the SIG mesh is made when the home has none. Same messages as its parent.
 */
public class AddSigMeshDeviceModel extends AddMeshDeviceModel {

    public AddSigMeshDeviceModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> data) {
        super(context, handler, data);
    }

    @Override
    public void queryAndCreateMeshList(String meshName) {
        TuyaHomeSdk.newHomeInstance(homeId()).createSigMesh(new ITuyaResultCallback<SigMeshBean>() {
            @Override
            public void onSuccess(SigMeshBean result) {
                resultSuccess(17, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(18, errorCode, errorMessage);
            }
        });
    }

    @Override
    protected String unpairedMeshName() {
        return null;
    }

    @Override
    protected ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder builder) {
        return TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(builder);
    }
}
