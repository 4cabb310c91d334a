package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The sharing calls of a panel's settings: a group shared with this user is given back.
 */
public class PanelShareBusiness extends Business {

    public void removeShareGroup(long groupId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.sharing.device.group.receive.remove", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devGroupId", groupId);
        asyncRequest(params, Boolean.class, listener);
    }
}
