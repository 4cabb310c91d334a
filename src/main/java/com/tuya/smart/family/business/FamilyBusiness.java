/*
 * Wraps three session-bound server calls, all at API version 1.0: two fetch room lists as
 * RoomCheckBean arrays and one fetches a Boolean edit setting. Each method builds ApiParams from
 * its API name, marks the request as needing a logged-in session, and hands the listener to the
 * inherited async helper, which delivers the parsed result or the failure.
 */
package com.tuya.smart.family.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.ArrayList;

public class FamilyBusiness extends Business {

    public static final String API_RECOMMEND_ROOMLIST = "tuya.m.room.recommend.list";
    public static final String API_GET_DEFAULT_ROOMLIST = "tuya.m.room.default.list";
    public static final String API_FAMILY_EDIT_CONFIG = "tuya.m.app.family.edit.get";

    /**
     * 获取默认的房间列表
     */
    public void getDefaultRoomList(final ResultListener<ArrayList<RoomCheckBean>> listener) {
        ApiParams apiParams = new ApiParams(API_GET_DEFAULT_ROOMLIST, "1.0");
        apiParams.setSessionRequire(true);
        // asyncArrayList parses the response as a list of RoomCheckBean rather than as a single
        // object.
        asyncArrayList(apiParams, RoomCheckBean.class, listener);
    }

    /**
     * 推荐房间列表
     */
    public void getRecommendRoomList(final ResultListener<ArrayList<RoomCheckBean>> listener) {
        ApiParams apiParams = new ApiParams(API_RECOMMEND_ROOMLIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, RoomCheckBean.class, listener);
    }

    /**
     * 设置家里获取开关信息
     */
    public void getFamilyEditConfig(final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_FAMILY_EDIT_CONFIG, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
