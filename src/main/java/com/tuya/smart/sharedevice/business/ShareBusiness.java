/*
 * Wraps share-related cloud API calls. Each method builds ApiParams with an API name and version,
 * adds its arguments as post data, and hands the request to an inherited async call that reports
 * to the caller's ResultListener. The calls cover sharing devices or a device group with an
 * account, removing shares, finding a resource's owner and listing a group's members. The class
 * keeps no state of its own, so a fresh instance can be made per call, as SharedModel does.
 */
package com.tuya.smart.sharedevice.business;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sharedevice.bean.SharePersonalBean;

import java.util.ArrayList;
import java.util.List;

public class ShareBusiness extends Business {

    public static final String TAG = "ShareBusiness";

    /**
     * Sends device ids and device group ids together in one version 2.0 request; the listener
     * receives the response parsed as SharePersonalBean.
     */
    public void addShare(String countryCode, String userAccount, List<String> devIds, List<Long> devGroupIds, boolean autoSharing, ResultListener<SharePersonalBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.sharing.member.add", "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", userAccount);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("devGroupIds", devGroupIds);
        apiParams.putPostData("autoSharing", autoSharing);
        L.d(TAG, "--version---2.0" + "countryCode--" + countryCode + "--userAccount--" + userAccount + "--devIds--" + devIds + "--devGroupIds--" + devGroupIds + "--autoSharing--" + autoSharing);
        asyncRequest(apiParams, SharePersonalBean.class, listener);
    }

    public void addShareForDevice(String countryCode, String userAccount, List<String> devIds, ResultListener<SharePersonalBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.sharing.device.account.add", "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", userAccount);
        apiParams.putPostData("devIds", devIds);
        asyncRequest(apiParams, SharePersonalBean.class, listener);
    }


    /**
     * The device id goes out under the key resId, and the reply is read as a boolean through
     * asyncRequestBoolean rather than asyncRequest.
     */
    public void removeShareDev(String devId, ResultListener<Boolean> listener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.remove.res", "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * Uses the same resId key as removeShareDev; the reply is requested as String.class, so the
     * listener gets a string rather than a bean.
     */
    public void getShareDevFromInfo(String devId, ResultListener<String> listener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.resowner.find", "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequest(apiParams, String.class, listener);
    }


    /**
     * Both groupId and devGroupId are posted; SharedModel.addGroupToMember passes the current home
     * id as groupId.
     */
    public void addShareUserForGroup(long groupId, String countryCode, String userAccount, long devGroupId, ResultListener<DevShareUserBean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.sharing.device.group.account.add", "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", userAccount);
        apiParams.putPostData("devGroupId", devGroupId);
        apiParams.putPostData("groupId", groupId);
        asyncRequest(apiParams, DevShareUserBean.class, listener);
    }

    /**
     * asyncArrayList parses the response into a list of DevShareUserBean.
     */
    public void queryGroupSharedUserList(long devGroupId, ResultListener<ArrayList<DevShareUserBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.sharing.device.group.member.list", "1.0");
        apiParams.putPostData("devGroupId", devGroupId);
        asyncArrayList(apiParams, DevShareUserBean.class, listener);
    }

    public void removeGroupShare(long devGroupId, long relationId, ResultListener<Boolean> listener ){
        ApiParams apiParams = new ApiParams("tuya.m.sharing.device.group.remove", "1.0");
        apiParams.putPostData("relationId", relationId);
        apiParams.putPostData("devGroupId", devGroupId);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
