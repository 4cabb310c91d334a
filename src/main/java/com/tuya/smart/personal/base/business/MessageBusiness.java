/*
 * Wraps two session-bound server calls that look up the family (group) a device or a scene belongs
 * to. Each call sends a single id as post data and hands the result, parsed as a GroupBean, to the
 * listener asynchronously.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.GroupBean;

/**
 * Message Business
 */
public class MessageBusiness extends Business {
    /**
     * tuya.m.device.family.get
     */
    public static final String GET_FAMILY_BY_DEVICE = "tuya.m.device.family.get";

    /**
     * tuya.m.linkage.rule.queryFamilyName
     */
    public static final String GET_FAMILY_BY_SCENE = "tuya.m.linkage.rule.queryFamilyName";

    /**
     * 根据设备id获取家庭信息
     *
     * @param devId    设备id
     * @param listener 回调
     */
    public void getFamilyByDevice(String devId, ResultListener<GroupBean> listener) {
        ApiParams apiParams = new ApiParams(GET_FAMILY_BY_DEVICE, "1.0");
        // The request is marked as needing a logged-in session.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, GroupBean.class, listener);
    }

    /**
     * 根据场景id获取家庭信息
     *
     * @param ruleId   场景id
     * @param listener 回调
     */
    public void getFamilyByScene(String ruleId, ResultListener<GroupBean> listener) {
        ApiParams apiParams = new ApiParams(GET_FAMILY_BY_SCENE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", ruleId);
        // Same shape as getFamilyByDevice; only the API name and the post key ruleId differ.
        asyncRequest(apiParams, GroupBean.class, listener);
    }
}
