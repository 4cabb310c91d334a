/*
 * Callbacks of the home settings screen: the room count and member list to show, and the results
 * of removing, leaving or updating the home or a member.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.MemberBean;

import java.util.List;

public interface IFamilySettingView {
    void updateRoomCount(int count);

    void updateData(List<MemberBean> memberBeans);

    void removeFamilySuc();

    void removeFamilyFail(String error, String errorCode);

    void leaveFamilyFail(String error, String errorCode);

    void updateFamilySuc();

    void updateMemberSuc(MemberBean memberBean);
}
