/*
 * Runs the add flow in two calls. queryAndCreateMeshList makes the mesh and reports its bean. The
 * caller then passes that bean to addMeshDevice, which activates the given nodes or first searches
 * for them. Every node result updates configProgress and addDevices before its message is sent.
 * sigMesh switches three steps between the classic and the SIG path: mesh creation, the searched
 * name and the activator. finish stops whichever search or activation is running.
 */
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
 * for unpaired ones. Messages: 17/18 mesh created or not, 19 a node added ("devId|mac"), 20 a node
 * failed (its mac), 22 all done. A SIG model (sigMesh) makes and fills the home's SIG mesh instead.
 */
public class AddMeshDeviceModel extends BaseModel {
    /** The mesh name that nodes not yet in a mesh advertise (as the mesh scan header searches). */
    public static final String UNPAIRED_MESH_NAME = "yp_mesh";

    /**
     * The nodes to activate, filled by the constructor or by the search; subclasses read it too.
     */
    protected final ArrayList<SearchDeviceBean> foundDevices = new ArrayList<>();
    /**
     * Devices added successfully, in the order they succeeded.
     */
    protected final ArrayList<DeviceBean> addDevices = new ArrayList<>();
    /**
     * Counts failures as well as successes; for 3 nodes with 2 added and 1 failed it reaches 3.
     */
    protected int configProgress;
    private ITuyaBlueMeshSearch search;
    private ITuyaBlueMeshActivator activator;

    public AddMeshDeviceModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> data) {
        super(context, handler);
        if (data != null) foundDevices.addAll(data);
    }

    protected long homeId() {
        // Read at each call, so creation and activation use whichever home is current at that
        // moment.
        return MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
    }

    /** Whether the nodes are SIG mesh nodes: they advertise no mesh name and join the home's SIG mesh. */
    protected boolean sigMesh() {
        return false;
    }

    public void queryAndCreateMeshList(String meshName) {
        ITuyaResultCallback<BlueMeshBean> callback = new ITuyaResultCallback<BlueMeshBean>() {
            @Override
            public void onSuccess(BlueMeshBean result) {
                resultSuccess(MeshViewModel.WHAT_MESH_CREATE_MESH_SUCC, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(MeshViewModel.WHAT_MESH_CREATE_MESH_FAIL, errorCode, errorMessage);
            }
        };
        if (sigMesh()) {
            // The raw cast lets the BlueMeshBean-typed callback be passed to createSigMesh; both
            // paths report through the same messages.
            TuyaHomeSdk.newHomeInstance(homeId()).createSigMesh((ITuyaResultCallback) callback);
        } else {
            TuyaHomeSdk.newHomeInstance(homeId()).createBlueMesh(meshName, callback);
        }
    }

    public void addMeshDevice(final BlueMeshBean meshBean) {
        // Nodes passed in skip the search and are all activated at once.
        if (!foundDevices.isEmpty()) {
            activate(foundDevices, meshBean);
            return;
        }
        // A search with a timeout of 8 collects the unpaired nodes; activation starts only once it
        // finishes.
        search = TuyaHomeSdk.getTuyaBlueMeshConfig().newTuyaBlueMeshSearch(new SearchBuilder()
                .setMeshName(unpairedMeshName())
                .setTimeOut(8)
                .setTuyaBlueMeshSearchListener(new ITuyaBlueMeshSearchListener() {
                    @Override
                    public void onSearched(SearchDeviceBean bean) {
                        // Found nodes are appended without removing duplicates.
                        foundDevices.add(bean);
                    }

                    @Override
                    public void onSearchFinish() {
                        if (foundDevices.isEmpty()) {
                            // Nothing found sends the all-done message with no node messages
                            // before it.
                            resultSuccess(22, null);
                        } else {
                            activate(foundDevices, meshBean);
                        }
                    }
                }).build());
        search.startSearch();
    }

    protected void activate(ArrayList<SearchDeviceBean> devices, BlueMeshBean meshBean) {
        TuyaBlueMeshActivatorBuilder builder = new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(devices)
                .setBlueMeshBean(meshBean)
                .setHomeId(homeId())
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean devResp) {
                        // Counted before the message is sent, so the receiver sees the new count.
                        configProgress++;
                        addDevices.add(devResp);
                        // The payload is devId, then mac, joined by "|"; for example "d1|m1".
                        resultSuccess(MeshViewModel.WHAT_MESH_ADD_DEVICE_SUCC, devResp.getDevId() + "|" + mac);
                    }

                    @Override
                    public void onError(String mac, String errorCode, String errorMsg) {
                        configProgress++;
                        // The hook runs before the failure message, so subclass state
                        // (AddMeshNewModel's failed and try-fail lists) is already updated when
                        // the message is handled.
                        onNodeFailed(mac);
                        resultSuccess(MeshViewModel.WHAT_MESH_ADD_DEVICE_FAIL, mac);
                    }

                    @Override
                    public void onFinish() {
                        resultSuccess(22, null);
                    }
                });
        activator = newActivator(builder);
        activator.startActivator();
    }

    /** A node that could not be added. */
    protected void onNodeFailed(String mac) {
    }

    /** The name that the nodes to search for advertise (SIG nodes advertise none). */
    protected String unpairedMeshName() {
        // SIG nodes are searched with no mesh name.
        return sigMesh() ? null : UNPAIRED_MESH_NAME;
    }

    protected ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder builder) {
        return sigMesh() ? TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(builder) : TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(builder);
    }

    public String getMeshName(BlueMeshBean meshBean) {
        // The mesh's code serves as its name; a null bean gives "".
        return meshBean == null ? "" : meshBean.getCode();
    }

    public int getConfigProgress() {
        return configProgress;
    }

    public ArrayList<SearchDeviceBean> getFoundDevice() {
        // Returns the live list, which activate and the search also write to.
        return foundDevices;
    }

    public ArrayList<DeviceBean> getAddDevice() {
        return addDevices;
    }

    public void finish() {
        // Either step may never have started, hence the null checks.
        if (search != null) search.stopSearch();
        if (activator != null) activator.stopActivator();
    }

    @Override
    public void onDestroy() {
        finish();
    }
}
