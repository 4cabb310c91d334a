/*
 * Links an account to a home member with a role, rooms and scenes; memberId alone is a boxed Long.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.util.List;

public interface ILinkAccountModel extends IRightSettingModel {
    void linkAccount(Long memberId, long homeId, String countryCode, String account, int role, List<RoomAuthBean> checkedRoomBeans, List<String> checkedSceneIds);

    void requestFamilyName(long homeId);

    void onDestroy();
}
