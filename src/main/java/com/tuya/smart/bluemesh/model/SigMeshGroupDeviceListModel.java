/*
 * Gets a free group local id for a SIG mesh group from the business layer and passes it to the
 * callback as four-digit hex, or passes an error message on failure.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.business.BluemeshBusiness;
import com.tuya.smart.bluemesh.callback.IMeshGetEnableGroupCallback;

public class SigMeshGroupDeviceListModel extends MeshGroupDeviceListModel {
    public SigMeshGroupDeviceListModel(Context context) {
        super(context);
    }

    /**
     * 获取sig local id
     */
    @Override
    public void getEnableGroupId(String groupId, final IMeshGetEnableGroupCallback callback) {
        BluemeshBusiness business = new BluemeshBusiness();
        business.getMeshGroupLocalId(groupId, "1", new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse result, Object o, String s) {
                // NO_AVAILABLE_LOCAL_ID becomes the localized group-full tip; any other error
                // passes the server's message through unchanged.
                if (TextUtils.equals(result.getErrorCode(), "NO_AVAILABLE_LOCAL_ID")) {
                    callback.onFail(mContext.getString(R.string.mesh_group_full_tip));
                } else {
                    callback.onFail(result.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse result, Object o, String s) {
                // The response is a hex string, offset here by 0x4000. For example, "1a" gives 26
                // + 16384 = 16410 = 0x401a, which is sent as "401a"; "%04x" pads the result to at
                // least four lowercase digits.
                int tmp = Integer.parseInt((String) o, 16) + 0x4000;
                callback.onSuccess(String.format("%04x", tmp));
            }
        });
    }
}
