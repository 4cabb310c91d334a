/*
 * Scans for nearby mesh devices and collects each one found into addDevices. scanDevice clears the
 * list, stops any earlier search and starts a new one with this model as the listener. onSearched
 * appends each result, and onSearchFinish posts the list with WHAT_MESH_FOUND_DEVICE, or posts
 * WHAT_MESH_FOUND_DEVICE_NULL with no payload when nothing was found. checkBluetooth reports the
 * adapter state through the MESH_BLUETOOTH constants.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearch;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.SearchBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.bluemesh.util.BluetoothUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;

public class MeshViewModel extends BaseModel implements ITuyaBlueMeshSearchListener, IMeshModel {
    public static final String TAG = "MeshViewModel";
    /**
     * Message codes used with resultSuccess. This class sends only the two found codes; the create
     * and add codes are read by other classes, such as the add-device presenter.
     */
    public static final int WHAT_MESH_FOUND_DEVICE = 0x10;
    public static final int WHAT_MESH_CREATE_MESH_SUCC = 0x11;
    public static final int WHAT_MESH_CREATE_MESH_FAIL = 0x12;
    public static final int WHAT_MESH_ADD_DEVICE_SUCC = 0x13;
    public static final int WHAT_MESH_ADD_DEVICE_FAIL = 0x14;
    public static final int WHAT_MESH_FOUND_DEVICE_NULL = 0x15;

    public static final int MESH_BLUETOOTH_NULL = -1;
    public static final int MESH_BLUETOOTH_OPEN = 1;
    public static final int MESH_BLUETOOTH_CLOSE = 2;

    private ITuyaBlueMeshSearch meshSearch;

    /**
     * getAddDevice returns this same list object and resultSuccess is handed it too, so a later
     * scanDevice clears the list that callers already hold.
     */
    private ArrayList<SearchDeviceBean> addDevices = new ArrayList<>();

    public MeshViewModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        if (meshSearch != null) {
            L.d(TAG, "onDestroy mMeshSearch.stopSearch");
            meshSearch.stopSearch();
        }
    }

    @Override
    public int checkBluetooth() {
        // Returns 0, a value outside the three constants, when there is no context. The support
        // check comes before the enabled check, so a device without BLE reports
        // MESH_BLUETOOTH_NULL whatever the adapter state is.
        if (mContext == null) {
            return 0;
        } else if (!BluetoothUtils.isBleSupported(mContext)) {
            return MESH_BLUETOOTH_NULL;
        } else if (BluetoothUtils.isBluetoothEnabled()) {
            return MESH_BLUETOOTH_OPEN;
        } else {
            return MESH_BLUETOOTH_CLOSE;
        }
    }

    @Override
    public void scanDevice() {
        L.d(TAG, "scanDevice");
        // Cleared first so that results of an earlier scan are not reported again with the new
        // ones.
        addDevices.clear();
        SearchBuilder searchBuilder = new SearchBuilder()
                .setMeshName("yp_mesh")
                .setTimeOut(8)
                .setTuyaBlueMeshSearchListener(this)
                .build();
        // Each call stops any earlier search before creating a new one.
        if (meshSearch != null) {
            meshSearch.stopSearch();
        }
        meshSearch = TuyaHomeSdk.getTuyaBlueMeshConfig().newTuyaBlueMeshSearch(searchBuilder);
        meshSearch.startSearch();

    }


    @Override
    public void addMeshDevice() {
        L.e(TAG, "addMeshDevice");
    }

    @Override
    public ArrayList<SearchDeviceBean> getAddDevice() {
        return addDevices;
    }


    @Override
    public void onSearched(SearchDeviceBean searchDeviceBean) {

        L.e(TAG, "onSearched:" + searchDeviceBean.getMeshName() + "  " + searchDeviceBean.getMeshAddress() + " " + searchDeviceBean.getMacAdress() + "  getVendorId:" + searchDeviceBean.getVendorId());
        // Nothing is de-duplicated: a device reported twice appears twice in the list and counts
        // twice in its size.
        addDevices.add(searchDeviceBean);
    }


    @Override
    public void onSearchFinish() {
        L.e(TAG, "onSearchedFinish found:" + addDevices.size());
        if (!addDevices.isEmpty()) {
            resultSuccess(WHAT_MESH_FOUND_DEVICE, addDevices);
        } else {
            resultSuccess(WHAT_MESH_FOUND_DEVICE_NULL, null);
        }
    }


}
