/*
 * Singleton that holds the current home's first Bluetooth mesh and one mesh device instance with a
 * single listener, and passes that listener's events on to per-device IDevListeners keyed by
 * device id. startClient picks a mesh when none is held, initMesh registers the listener and
 * initialises the SDK client, and the client start itself is deferred by one second. onDestroy
 * destroys the mesh, unregisters the listener, clears the held bean and stops the client, and
 * initMesh calls it first when it replaces one mesh with another. None of the fields are
 * synchronized.
 */
package com.tuya.smart.bluemesh.manager;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.util.PermissionUtil;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MeshConstants;

public class MeshClientManager {
    public static final String TAG = "MeshClientManager";

    private BlueMeshBean blueMeshBean;
    private ITuyaBlueMeshDevice blueMeshDevice;
    /**
     * Holds one listener per device id; registering again for the same id replaces the earlier
     * listener.
     */
    private Map<String, IDevListener> devListeners = new HashMap<>();
    /**
     * Created without a Looper argument, the Handler binds to the looper of the thread that first
     * calls getInstance, and that thread must have a looper.
     */
    private Handler handler = new Handler();
    public MeshClientManager() {

    }

    public static MeshClientManager getInstance() {
        return MeshClientHolder.instance;
    }

    private IMeshDevListener meshDevListener = new IMeshDevListener() {
        @Override
        public void onDpUpdate(String nodeId, String dps, boolean b) {
            // After onDestroy has cleared the bean, data updates are dropped.
            if (blueMeshBean == null) {
                return;
            }
            // The SDK reports node ids, but listeners are keyed by device id, so each node is
            // mapped to its DeviceBean first.
            DeviceBean deviceBean = blueMeshDevice.getMeshSubDevBeanByNodeId(nodeId);
            if (deviceBean != null) {
                IDevListener iDevListener = devListeners.get(deviceBean.getDevId());
                if (iDevListener != null) {
                    iDevListener.onDpUpdate(deviceBean.getDevId(), dps);
                }
            }
        }

        @Override
        public void onRemoved(String devId) {
            L.d(TAG, "onRemoved:" + devId);
            IDevListener iDevListener = devListeners.get(devId);
            if (iDevListener != null) {
                iDevListener.onRemoved(devId);
            }
        }

        @Override
        public void onStatusChanged(List<String> onlineList, List<String> offlineList, String s1) {
            if (onlineList != null) {
                L.d(TAG, "onStatusChanged  onLine:" + onlineList.toString());
            }
            if (offlineList != null) {
                L.d(TAG, "onStatusChanged  offline:" + offlineList.toString());
            }

            // Both lists are handled the same way: the online flag comes from the bean's own
            // getIsOnline, not from which list the node was in.
            if (onlineList != null) {
                for (String nodeId : onlineList) {
                    DeviceBean deviceBean = blueMeshDevice.getMeshSubDevBeanByNodeId(nodeId);
                    if (deviceBean != null) {
                        notifyStatusChanged(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }
            if (offlineList != null) {
                for (String nodeId : offlineList) {
                    DeviceBean deviceBean = blueMeshDevice.getMeshSubDevBeanByNodeId(nodeId);
                    if (deviceBean != null) {
                        notifyStatusChanged(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String nodeId, boolean status) {

        }

        @Override
        public void onRawDataUpdate(byte[] bytes) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.d(TAG, "onDevInfoUpdate:" + devId);
            IDevListener iDevListener = devListeners.get(devId);
            if (iDevListener != null) {
                iDevListener.onDevInfoUpdate(devId);
            }

        }
    };

    private void notifyStatusChanged(DeviceBean deviceBean, boolean isOnline) {

        // For a mesh Wi-Fi gateway, its own listener is told first, then every sub device of the
        // held mesh with that sub device's own flag. A gateway with two sub devices gives up to
        // three callbacks.
        if (deviceBean.isBleMeshWifi()) {
            IDevListener iDevListener = devListeners.get(deviceBean.getDevId());
            if (iDevListener != null) {
                iDevListener.onStatusChanged(deviceBean.getDevId(), isOnline);
            }
            // a mesh gateway's status change also refreshes its sub devices
            if (blueMeshBean != null) {
                for (DeviceBean subDevice : TuyaHomeSdk.getDataInstance().getSubDeviceBean(blueMeshBean.getMeshId())) {
                    IDevListener listener = devListeners.get(subDevice.getDevId());
                    if (listener != null) {
                        listener.onStatusChanged(subDevice.getDevId(), subDevice.getIsOnline());
                    }
                }
            }

        } else {
            IDevListener iDevListener = devListeners.get(deviceBean.getDevId());
            if (iDevListener != null) {
                iDevListener.onStatusChanged(deviceBean.getDevId(), isOnline);
            }
        }
    }


    public void startClient() {
        L.e(TAG,"startClient");
        // A false is_need_blemesh_support resource turns mesh support off entirely.
        if(!TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support)) {
            L.e(TAG, "mesh not support");
            return;
        }

        // Both BLUETOOTH_ADMIN and BLUETOOTH must pass PermissionUtil.checkIsRegistPer, or the
        // method returns.
        if(!PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_ADMIN)
       || !PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH)) {
            L.e(TAG, "bluetooth permission not define");
            return;
        }

        // A mesh is chosen only when none is held. A home id of 0, a home with no HomeBean or an
        // empty mesh list all end here without a client, and only the first mesh in the list is
        // used.
        if(blueMeshBean == null) {
            long curHomeId = MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
            BlueMeshBean bean = null;
            if(curHomeId != 0) {
                ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(curHomeId);
                if(iTuyaHome.getHomeBean() == null) {
                    return;
                }

                List<BlueMeshBean> meshBeanList = iTuyaHome.getHomeBean().getMeshList();
                if(meshBeanList != null && !meshBeanList.isEmpty()) {
                    bean = meshBeanList.get(0);
                }
            }

            if(bean == null) {
                L.e(TAG, "blueMeshBean is null");
                return;
            }
            initMesh(bean);
            // initMesh rejects a bean with an empty mesh id and leaves the field null.
            if (blueMeshBean == null) {
                return;
            }
        }

        List<DeviceBean> beans = TuyaHomeSdk.getDataInstance().getMeshDeviceList(blueMeshBean.getMeshId());
        // With no mesh devices in the held mesh, the client is not started.
        if (beans == null || beans.isEmpty()) {
            return;
        }
        // The start is deferred by 1000 ms. It is skipped if the mesh was destroyed or switched
        // in the meantime.
        final BlueMeshBean meshBean = blueMeshBean;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (blueMeshBean != meshBean) {
                    return;
                }
                TuyaHomeSdk.getTuyaBlueMeshClient().startClient(meshBean, 120000L);
            }
        }, 1000);

    }

    public void stopClient() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
    }

    public void startSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().startSearch();
    }

    public void stopSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
    }

    public void initMesh(BlueMeshBean blueMeshBean) {
        L.d(TAG, "initMesh");
        // Replacing a held mesh destroys the old one first; a null argument leaves the current
        // mesh untouched.
        if (this.blueMeshBean != null && blueMeshBean != null) {
            onDestroy();
        }

        if (blueMeshBean == null || TextUtils.isEmpty(blueMeshBean.getMeshId())) {
            return;
        }
        this.blueMeshBean = blueMeshBean;
        blueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(blueMeshBean.getMeshId());
        blueMeshDevice.registerMeshDevListener(meshDevListener);
        TuyaHomeSdk.getTuyaBlueMeshClient().initMesh(this.blueMeshBean.getMeshId(), MeshConstants.MESH_INIT_VALUE);

    }


    public void onDestroy() {
        if (blueMeshBean != null) {
            TuyaHomeSdk.getTuyaBlueMeshClient().destroyMesh(blueMeshBean.getMeshId());
        }
        if (blueMeshDevice != null) {
            blueMeshDevice.unRegisterMeshDevListener();
            blueMeshDevice.onDestroy();
        }
        // Clearing the bean makes any pending deferred start find a different bean and skip, and
        // lets the next startClient choose a mesh again.
        blueMeshBean = null;
        stopClient();
    }

    public void registerMeshDevListener(String devId, IDevListener listener) {
        devListeners.put(devId, listener);
    }

    public void unregisterMeshDevListener(String devId, IDevListener listener) {
        IDevListener iDevListener = devListeners.get(devId);
        // An entry is removed only if it equals the listener given, so a stale unregister does not
        // drop a newer registration for the same id.
        if (iDevListener != null && listener.equals(iDevListener)) {
            devListeners.remove(devId);
        }
    }

    public void requestMeshStatus() {
        // When the client is connected, a local online-status query runs with empty callbacks; in
        // any other state the client is started instead.
        if (TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED) {
            if (blueMeshDevice != null) {
                blueMeshDevice.queryAllOnLineStatusByLocal(new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        } else {
            startClient();
        }
    }

    /**
     * Holds the single instance, created the first time getInstance loads this class.
     */
    static class MeshClientHolder {
        private static MeshClientManager instance = new MeshClientManager();
    }


}
