package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.bleconfig.utils.CByteUtils;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.bluemesh.presenter.SigMeshGroupPanelPresenter;
import com.tuya.smart.bluemesh.widget.MeshMoreManager;
import com.tuya.smart.bluemesh.widget.MeshViewManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.mesh.IBlueMeshViewManager;
import com.tuya.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The Bluetooth mesh module's service. Created at the start, it has the mesh clients follow the
 * current home (MeshGlobalManager) and the app's screens; it routes mesh devices' state to their
 * listeners and tells mesh nodes apart in Bluetooth scans.
 */
public class BlueMeshServiceImpl extends BlueMeshService {
    /** The name an unpaired classic mesh node advertises (the mesh search looks for it too). */
    static final String UNPAIRED_MESH_NAME = "yp_mesh";
    /** Advertising-data types of a 16-bit service UUID list, and the Mesh Provisioning Service. */
    private static final int AD_UUID16_INCOMPLETE = 0x02;
    private static final int AD_UUID16_COMPLETE = 0x03;
    private static final int MESH_PROVISIONING_SERVICE = 0x1827;

    /** Made with the service, so that it follows this start's family service. */
    private final MeshGlobalManager globalManager = new MeshGlobalManager();

    public BlueMeshServiceImpl() {
        globalManager.registerFamilyShiftObserver();
        globalManager.registerActivityLifecycle();
    }

    @Override
    public void registerMeshDevListener(String devId, IDevListener listener) {
        if (isSigMesh(devId)) {
            SigMeshClientManager.getInstance().registerMeshDevListener(devId, listener);
        } else {
            MeshClientManager.getInstance().registerMeshDevListener(devId, listener);
        }
    }

    @Override
    public void unregisterMeshDevListener(String devId, IDevListener listener) {
        SigMeshClientManager.getInstance().unregisterMeshDevListener(devId, listener);
        MeshClientManager.getInstance().unregisterMeshDevListener(devId, listener);
    }

    private static boolean isSigMesh(String devId) {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return bean != null && bean.isSigMesh();
    }

    @Override
    public IBlueMeshViewManager getBlueMeshViewManager(Activity activity) {
        return new MeshViewManager(activity);
    }

    @Override
    public IBlueMeshMoreManager getBlueMeshMoreManager() {
        return new MeshMoreManager();
    }

    /** A node's panel is the device panel: commands are published to the node's device. */
    @Override
    public Object getMeshPanelPresenter(Activity activity, String devId) {
        return new RNDevicePanelPresenter(activity, devId);
    }

    /**
     * A SIG mesh group multicasts to its local id, read against its first member's schema; a
     * classic mesh group publishes to the group.
     */
    @Override
    public Object getMeshGroupPanelPresenter(Activity activity, String meshId, long groupId) {
        List<DeviceBean> members = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupId);
        String devId = members == null || members.isEmpty() ? null : members.get(0).getDevId();
        return isSigMesh(devId) ? new SigMeshGroupPanelPresenter(activity, devId, groupId) : new RNGroupPanelPresenter(activity, groupId, devId);
    }

    @Override
    public void startMeshSearch() {
        MeshClientManager.getInstance().startSearch();
    }

    @Override
    public void stopMeshSearch() {
        MeshClientManager.getInstance().stopSearch();
    }

    /**
     * A SIG mesh node advertises the Mesh Provisioning Service; a classic mesh node waiting to be
     * added advertises the unpaired mesh name. The device's id is its address.
     */
    @Override
    public String scanFiler(Bundle bundle) {
        byte[] record = bundle.getByteArray("key_scan_data");
        String name = bundle.getString("key_scan_dev_name");
        String address = bundle.getString("key_scan_address");
        String configType;
        if (hasProvisioningService(record)) {
            configType = BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType();
        } else if (UNPAIRED_MESH_NAME.equals(name)) {
            configType = BleConfigType.CONFIG_TYPE_TOGETHER.getType();
        } else {
            return null;
        }
        JSONObject bean = new JSONObject();
        bean.put("id", address);
        bean.put("mac", address);
        bean.put("name", name);
        bean.put("providerName", BleConfigType.PROVIDER_MESH.getType());
        bean.put("configType", configType);
        bean.put("data", record == null ? "" : CByteUtils.byteToString(record));
        return bean.toJSONString();
    }

    private static boolean hasProvisioningService(byte[] record) {
        int i = 0;
        while (record != null && i < record.length) {
            int len = record[i] & 0xff;
            if (len == 0 || i + len >= record.length) {
                break;
            }
            int type = record[i + 1] & 0xff;
            if (type == AD_UUID16_INCOMPLETE || type == AD_UUID16_COMPLETE) {
                for (int j = i + 2; j + 1 <= i + len; j += 2) {
                    if (((record[j] & 0xff) | (record[j + 1] & 0xff) << 8) == MESH_PROVISIONING_SERVICE) {
                        return true;
                    }
                }
            }
            i += len + 1;
        }
        return false;
    }
}
