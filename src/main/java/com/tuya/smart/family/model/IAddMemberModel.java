/*
 * Adds a member with room and scene rights and fetches a home's name; the rights queries come from
 * IRightSettingModel.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.util.List;

public interface IAddMemberModel extends IRightSettingModel {
    void addMember(MemberBean memberBean, List<RoomAuthBean> rooms, List<String> scenes);

    void requestFamilyName(long homeId);

    void onDestroy();
}
