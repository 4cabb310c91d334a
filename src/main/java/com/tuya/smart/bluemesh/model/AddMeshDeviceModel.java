package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearch;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.SearchBuilder;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;

import java.util.ArrayList;

/**
 * Adds found mesh nodes to the home's mesh over Bluetooth. Without found nodes it first searches
 * for unpaired ones. Messages: 17/18 mesh created or not, 19 a node added ("devId|productId"), 20 a
 * node failed, 22 all done.
 */
public class AddMeshDeviceModel extends BaseModel {
    /** The mesh name that nodes not yet in a mesh advertise (as the mesh scan header searches). */
    public static final String UNPAIRED_MESH_NAME = "yp_mesh";

    protected final ArrayList<SearchDeviceBean> foundDevices = new ArrayList<>();
    protected final ArrayList<DeviceBean> addDevices = new ArrayList<>();
    protected int configProgress;
    private ITuyaBlueMeshSearch search;
    private ITuyaBlueMeshActivator activator;

    public AddMeshDeviceModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> data) {
        super(context, handler);
        if (data != null) foundDevices.addAll(data);
    }

    protected long homeId() {
        return MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
    }

    public void queryAndCreateMeshList(String meshName) {
        TuyaHomeSdk.newHomeInstance(homeId()).createBlueMesh(meshName, new ITuyaResultCallback<BlueMeshBean>() {
            @Override
            public void onSuccess(BlueMeshBean result) {
                resultSuccess(17, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(18, errorCode, errorMessage);
            }
        });
    }

    public void addMeshDevice(final BlueMeshBean meshBean) {
        if (!foundDevices.isEmpty()) {
            activate(meshBean);
            return;
        }
        search = TuyaHomeSdk.getTuyaBlueMeshConfig().newTuyaBlueMeshSearch(new SearchBuilder()
                .setMeshName(unpairedMeshName())
                .setTimeOut(8)
                .setTuyaBlueMeshSearchListener(new ITuyaBlueMeshSearchListener() {
                    @Override
                    public void onSearched(SearchDeviceBean bean) {
                        foundDevices.add(bean);
                        resultSuccess(20, null);
                    }

                    @Override
                    public void onSearchFinish() {
                        if (foundDevices.isEmpty()) {
                            resultSuccess(22, null);
                        } else {
                            activate(meshBean);
                        }
                    }
                }).build());
        search.startSearch();
    }

    private void activate(BlueMeshBean meshBean) {
        TuyaBlueMeshActivatorBuilder builder = new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(foundDevices)
                .setBlueMeshBean(meshBean)
                .setHomeId(homeId())
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean devResp) {
                        configProgress++;
                        addDevices.add(devResp);
                        resultSuccess(19, devResp.getDevId() + "|" + devResp.getProductId());
                    }

                    @Override
                    public void onError(String mac, String errorCode, String errorMsg) {
                        configProgress++;
                        resultError(20, errorCode, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        resultSuccess(22, null);
                    }
                });
        activator = newActivator(builder);
        activator.startActivator();
    }

    /** The name that the nodes to search for advertise. */
    protected String unpairedMeshName() {
        return UNPAIRED_MESH_NAME;
    }

    protected ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder builder) {
        return TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(builder);
    }

    public String getMeshName(BlueMeshBean meshBean) {
        return meshBean == null ? "" : meshBean.getCode();
    }

    public int getConfigProgress() {
        return configProgress;
    }

    public ArrayList<SearchDeviceBean> getFoundDevice() {
        return foundDevices;
    }

    public ArrayList<DeviceBean> getAddDevice() {
        return addDevices;
    }

    public void finish() {
        if (search != null) search.stopSearch();
        if (activator != null) activator.stopActivator();
    }

    @Override
    public void onDestroy() {
        finish();
    }
}
