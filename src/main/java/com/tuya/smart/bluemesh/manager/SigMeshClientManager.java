/*
 * Holds at most one SIG mesh at a time, looked up lazily from the current home on startClient and
 * released on onDestroy. Events from that mesh arrive at one shared IMeshDevListener and reach
 * per-device listeners through the devListeners map. Events that carry a node id go through the
 * mesh device to find the devId key. startClient and onDestroy are meant to be called in pairs, as
 * the app goes to the foreground and back; a null sigMeshBean is what makes the next start look
 * the mesh up again.
 */
package com.tuya.smart.bluemesh.manager;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton owning the SIG mesh of the current home (its first one), as MeshClientManager owns the
 * classic Bluetooth mesh: it starts the SIG mesh client and routes the mesh's callbacks to the
 * listener of each device, by devId.
 */
public class SigMeshClientManager {
    public static final String TAG = "SigMeshClientManager";

    /**
     * Null until startClient finds a mesh, and null again after onDestroy.
     */
    private SigMeshBean sigMeshBean;
    private ITuyaBlueMeshDevice sigMeshDevice;
    /**
     * One listener per devId; registering again for the same devId replaces the earlier listener.
     */
    private final Map<String, IDevListener> devListeners = new HashMap<>();
    /**
     * Runs the delayed start on the main thread; onDestroy drops every pending post on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SigMeshClientManager getInstance() {
        return Holder.instance;
    }

    private final IMeshDevListener meshDevListener = new IMeshDevListener() {
        @Override
        public void onDpUpdate(String nodeId, String dps, boolean fromLocal) {
            // The node id is turned into a DeviceBean to get its devId; if no mesh is held or the
            // node is unknown, the update is dropped.
            DeviceBean bean = sigMeshDevice == null ? null : sigMeshDevice.getMeshSubDevBeanByNodeId(nodeId);
            IDevListener listener = bean == null ? null : devListeners.get(bean.getDevId());
            if (listener != null) {
                listener.onDpUpdate(bean.getDevId(), dps);
            }
        }

        @Override
        public void onRemoved(String devId) {
            IDevListener listener = devListeners.get(devId);
            if (listener != null) {
                listener.onRemoved(devId);
            }
        }

        @Override
        public void onStatusChanged(List<String> onlineList, List<String> offlineList, String gwId) {
            // Online nodes are reported before offline ones.
            notifyStatus(onlineList, true);
            notifyStatus(offlineList, false);
        }

        @Override
        public void onNetworkStatusChanged(String nodeId, boolean status) {
        }

        @Override
        public void onRawDataUpdate(byte[] bytes) {
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            IDevListener listener = devListeners.get(devId);
            if (listener != null) {
                listener.onDevInfoUpdate(devId);
            }
        }
    };

    private void notifyStatus(List<String> nodeIds, boolean online) {
        if (nodeIds == null || sigMeshDevice == null) {
            return;
        }
        for (String nodeId : nodeIds) {
            DeviceBean bean = sigMeshDevice.getMeshSubDevBeanByNodeId(nodeId);
            IDevListener listener = bean == null ? null : devListeners.get(bean.getDevId());
            if (listener != null) {
                listener.onStatusChanged(bean.getDevId(), online);
            }
        }
    }

    /**
     * Takes the current home's first SIG mesh (once the home's detail is loaded) and starts the
     * client when the mesh has devices; the start waits a second, as the classic mesh's does.
     */
    public void startClient() {
        // The home is looked up only when no mesh is held; otherwise the earlier mesh and listener
        // registration are reused.
        if (sigMeshBean == null) {
            AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
            // A missing family service or a home id of 0 leaves no home, so nothing starts.
            long homeId = familyService == null ? 0 : familyService.getCurrentHomeId();
            HomeBean home = homeId == 0 ? null : TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            if (home == null || home.getSigMeshList() == null || home.getSigMeshList().isEmpty()) {
                L.d(TAG, "no sig mesh in the current home");
                return;
            }
            // Only the first SIG mesh of the home is used.
            sigMeshBean = home.getSigMeshList().get(0);
            sigMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(sigMeshBean.getMeshId());
            sigMeshDevice.registerMeshDevListener(meshDevListener);
        }
        List<DeviceBean> devices = TuyaHomeSdk.getDataInstance().getMeshDeviceList(sigMeshBean.getMeshId());
        // A mesh with no devices is kept and listened to, but its client is not started.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because the mesh may have been released after the start was
                // posted.
                if (sigMeshBean != null) {
                    TuyaHomeSdk.getTuyaSigMeshClient().startClient(sigMeshBean, 120000L);
                }
            }
        }, 1000);
    }

    /** Leaves the mesh: the next startClient takes the current home's mesh again. */
    public void onDestroy() {
        // Cancels a start that is still pending, so it cannot run after the stop.
        handler.removeCallbacksAndMessages(null);
        if (sigMeshDevice != null) {
            sigMeshDevice.unRegisterMeshDevListener();
            sigMeshDevice.onDestroy();
            sigMeshDevice = null;
        }
        if (sigMeshBean != null) {
            TuyaHomeSdk.getTuyaSigMeshClient().destroyMesh(sigMeshBean.getMeshId());
            sigMeshBean = null;
        }
        // The client is stopped even when no mesh was held.
        TuyaHomeSdk.getTuyaSigMeshClient().stopClient();
    }

    public void registerMeshDevListener(String devId, IDevListener listener) {
        devListeners.put(devId, listener);
    }

    public void unregisterMeshDevListener(String devId, IDevListener listener) {
        // Removes the entry only when it is this same listener, so a late unregister from an older
        // screen leaves a newer screen's listener in place.
        if (listener != null && listener.equals(devListeners.get(devId))) {
            devListeners.remove(devId);
        }
    }

    /**
     * The instance is created once, when Holder is first loaded by the first getInstance call.
     */
    static class Holder {
        private static final SigMeshClientManager instance = new SigMeshClientManager();
    }
}
