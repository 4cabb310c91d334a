/*
 * Static bridge from panel code to the Bluetooth mesh microservice, which is looked up again
 * through MicroServiceManager on every call. When the service is not registered, the presenter
 * getters and getBlueMeshMoreManager return null. The group and sub-device operations instead turn
 * that case into a callback error, so it reaches callers through the callback rather than as a
 * null.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.action;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

public class MeshServiceManager {
    public static RNPanelPresenter getMeshPanelPresenter(Activity activity, String devId) {
        BlueMeshService service = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (service != null) {
            // The result is cast to RNPanelPresenter, so the service must return that type or this
            // line throws ClassCastException.
            return (RNPanelPresenter) service.getMeshPanelPresenter(activity, devId);
        }

        return null;
    }

    public static RNPanelPresenter getMeshGroupPanelPresenter(Activity activity, String meshId, long groupId) {
        BlueMeshService service = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (service != null) {
            // Group panels are keyed by the mesh id plus the numeric group id instead of a device
            // id.
            return (RNPanelPresenter) service.getMeshGroupPanelPresenter(activity, meshId, groupId);
        }

        return null;
    }

    public static IBlueMeshMoreManager getBlueMeshMoreManager() {
        BlueMeshService service = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (service != null) {
            return service.getBlueMeshMoreManager();
        }

        return null;
    }

    public static void dismissMeshGroup(GroupBean mGroupBean, final IResultCallback callback) {
        IBlueMeshMoreManager manager = getBlueMeshMoreManager();
        if (manager != null) {
            manager.dismissMeshGroup(mGroupBean, callback);
        } else {
            // An empty error code and a fixed message report that the mesh manager is missing. The
            // callback must be non-null on this path.
            callback.onError("","MeshMoreManager not find");
        }
    }

    public static void unBindMeshSubDevice(String meshId, String devId, final IResultCallback callback) {
        IBlueMeshMoreManager manager = getBlueMeshMoreManager();

        if (manager != null) {
            manager.unBindMeshSubDevice(meshId, devId, callback);
        } else {
            callback.onError("","MeshMoreManager not find");
        }
    }

    public static void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> time, final IResultCallback callback) {
        IBlueMeshMoreManager manager = getBlueMeshMoreManager();

        if (manager != null) {
            // time is passed to the mesh manager unchanged.
            manager.queryMeshDeviceInfo(meshId, devId, time, callback);
        } else {
            callback.onError("","MeshMoreManager not find");
        }
    }
}
