package com.tuya.smart.rnplugin.tyrctpanelmanager.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Asks the cloud how many members of a (shared) group have a data point code.
 */
public class GroupBussiness extends Business {

    public void standardDpCount(long groupId, String dpCode, ResultListener<Integer> listener) {
        ApiParams params = new ApiParams("tuya.m.group.dpcode.count", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        params.putPostData("dpCode", dpCode);
        asyncRequest(params, Integer.class, listener);
    }
}
