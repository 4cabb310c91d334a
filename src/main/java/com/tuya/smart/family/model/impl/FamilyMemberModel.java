/*
 * Wraps the home SDK member API for the member screen. getMemberDeviceList fetches a member's
 * devices grouped by key. Each of the four update methods builds a MemberWrapperBean from a
 * MemberBean and sends it through updateMember. Each call reports once, asynchronously, through
 * resultSuccess or resultError under its own pair of WHAT_ codes, which is how the handler tells
 * the operations apart. The updates differ only in which fields they copy: all send id and
 * nickname, and they add role, admin flag or head picture as listed in each builder.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.bean.MemberDeviceBean;
import com.tuya.smart.family.model.IFamilyMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyMemberModel extends BaseRightModel implements IFamilyMemberModel {


    /**
     * The device list uses 3 and 4. Each update field has a success code 11–14 and a matching
     * failure code 21–24 that shares its last digit, for example name 11/21 and avatar 13/23.
     */
    public final static int WHAT_GET_MEMBER_DEVICE_SUC = 3;
    public final static int WHAT_GET_MEMBER_DEVICE_FAIL = 4;

    public final static int WHAT_UPDATE_MEMBER_NAME_SUC = 11;
    public final static int WHAT_UPDATE_MEMBER_NAME_FAIL = 21;
    public final static int WHAT_UPDATE_MEMBER_ADMIN_SUC = 12;
    public final static int WHAT_UPDATE_MEMBER_ADMIN_FAIL = 22;
    public final static int WHAT_UPDATE_MEMBER_AVATAR_SUC = 13;
    public final static int WHAT_UPDATE_MEMBER_AVATAR_FAIL = 23;
    public final static int WHAT_UPDATE_MEMBER_ROLE_SUC = 14;

    public final static int WHAT_UPDATE_MEMBER_ROLE_FAIL = 24;

    public FamilyMemberModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * 获取成员设备列表
     *
     * @param memberId
     */
    @Override
    public void getMemberDeviceList(long memberId) {
        // The SDK returns the result as untyped values, so parsing happens in the callback before
        // anything is posted.
        TuyaHomeSdk.getMemberInstance().getMemberDeviceList(memberId, new ITuyaDataCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                parseDeviceLists(result);

            }

            // Each map value is serialised back to JSON text with fastjson and parsed again as a
            // MemberDeviceBean list. Keys are kept unchanged. For example, {"k": [obj1, obj2]}
            // becomes "k" mapped to two beans. An empty result posts an empty map as success.
            private void parseDeviceLists(Map<String, Object> result) {
                Map<String, List<MemberDeviceBean>> deviceListMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : result.entrySet()) {
                    List<MemberDeviceBean> deviceList = JSON.parseArray(JSONObject.toJSONString(entry.getValue()), MemberDeviceBean.class);
                    deviceListMap.put(entry.getKey(), deviceList);
                }
                resultSuccess(WHAT_GET_MEMBER_DEVICE_SUC, deviceListMap);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_MEMBER_DEVICE_FAIL, errorCode, errorMessage);
            }
        });
    }

    /**
     * 更改成员备注
     *
     * @param memberBean
     */
    @Override
    public void updateMemberName(final MemberBean memberBean) {
        // Besides the new nickname, this resends the member's role and admin flag taken from the
        // same bean.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder().setMemberId(memberBean.getMemberId())
                .setRole(memberBean.getRole())
                .setNickName(memberBean.getMemberName())
                .setAdmin(memberBean.isAdmin())
                .build();
        TuyaHomeSdk.getMemberInstance().updateMember(memberWrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_NAME_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // The success payload is the new name, read from the bean that is made final so
                // the callback can use it.
                resultSuccess(WHAT_UPDATE_MEMBER_NAME_SUC, memberBean.getMemberName());
            }
        });
    }


    /**
     * 更改是否管理员
     *
     * @param memberBean
     */
    @Override
    public void updateMemberIsAdmin(MemberBean memberBean) {
        // No role is set here; only id, nickname and the admin flag are sent.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder().setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setAdmin(memberBean.isAdmin())
                .build();
        TuyaHomeSdk.getMemberInstance().updateMember(memberWrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_ADMIN_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // The payload is an empty string, so the receiver has to take the new admin state
                // from its own bean.
                resultSuccess(WHAT_UPDATE_MEMBER_ADMIN_SUC, "");
            }
        });
    }

    /**
     * 更新用户角色
     *
     * @param memberBean
     */
    @Override
    public void updateMemberRole(final MemberBean memberBean) {
        // The admin flag is not set here; only id, nickname and role are sent.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder().setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setRole(memberBean.getRole())
                .build();
        TuyaHomeSdk.getMemberInstance().updateMember(memberWrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // The payload is the role value that was sent.
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean.getRole());
            }
        });
    }


    /**
     * 更改成员头像
     *
     * @param memberBean
     */
    @Override
    public void updateMemberAvatar(MemberBean memberBean) {
        // Only the URL held in headUrl is sent; no image is uploaded by this method.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder().setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setHeadPic(memberBean.getHeadUrl())
                .setAdmin(memberBean.isAdmin())
                .build();
        TuyaHomeSdk.getMemberInstance().updateMember(memberWrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_AVATAR_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // As with the admin update, the payload is an empty string.
                resultSuccess(WHAT_UPDATE_MEMBER_AVATAR_SUC, "");
            }
        });
    }

    /**
     * Pending SDK calls are not cancelled here, so their callbacks can still post results after
     * destroy.
     */
    @Override
    public void onDestroy() {

    }
}
