/*
 * Work on one member: the member's device list, and separate updates for name, admin flag, role
 * and avatar, plus the inherited rights queries.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.MemberBean;

public interface IFamilyMemberModel extends IRightSettingModel {
    void getMemberDeviceList(long memberId);

    void updateMemberName(MemberBean memberBean);

    void updateMemberIsAdmin(MemberBean memberBean);

    void updateMemberRole(MemberBean memberBean);

    void updateMemberAvatar(MemberBean memberBean);

    void onDestroy();
}
