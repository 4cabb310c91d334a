/*
 * Sig-mesh variant of MeshGroupDeviceListPresenter. It swaps in SigMeshGroupDeviceListModel and
 * sig-mesh device and group instances, names groups from their hex local id, and decides which
 * devices may be listed for the group.
 */
package com.tuya.smart.bluemesh.presenter;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.model.SigMeshGroupDeviceListModel;
import com.tuya.sdk.bluemesh.mesh.utils.ParseMeshUtils;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;

public class SigMeshGroupDeviceListPresenter extends MeshGroupDeviceListPresenter {

    public SigMeshGroupDeviceListPresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView iMeshGroupDeviceListView) {
        super(activity, iMeshGroupDeviceListView);
    }


    @Override
    protected void initModel() {
        model = new SigMeshGroupDeviceListModel(mActivity);
    }

    @Override
    protected ITuyaBlueMeshDevice newBlueMeshDevice(String id) {
        // The id argument is not used; the instance is built from the inherited meshId field.
        return TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
    }

    @Override
    protected ITuyaGroup newBlueMeshGroup(long id) {
        // Likewise built from the inherited groupId field rather than the argument.
        return TuyaHomeSdk.newSigMeshGroupInstance(groupId);
    }

    @Override
    protected String buildGroupName(String id) {
        // The id is parsed as hex, so a non-hex string throws NumberFormatException. For example
        // "C008" gives 49160, and (49160 - 49152) / 8 = 1, so the name ends in the flag plus "1".
        int idValue = Integer.parseInt(id, 16);
        int grpNum = (idValue - 49152) / 8;
        String grpName;
        // Ids at or below 49152 + 7, e.g. "C000", give 0 after integer division and get the name
        // without a number.
        if (grpNum > 0) {
            grpName = "BLE Mesh " + mActivity.getString(R.string.group_item_flag) + grpNum;
        } else {
            grpName = "BLE Mesh " + mActivity.getString(R.string.group_item_flag);
        }
        return grpName;
    }


    @Override
    protected boolean isSameVendor(DeviceBean deviceBean) {
        // A match needs the same main vendor id derived from the category, the same product id as
        // the group (a new group: the product it is made for), and a non-empty parent id.
        String productId = groupBean != null ? groupBean.getProductId() : mActivity.getIntent().getStringExtra("productId");
        if (TextUtils.equals(ParseMeshUtils.getDeviceMainVenderId(deviceBean.getCategory()), mainVenderId)
                && TextUtils.equals(deviceBean.getProductId(), productId)) {
            if (!TextUtils.isEmpty(deviceBean.getParentId())) {
                return true;
            }
        }
        return false;
    }
}
