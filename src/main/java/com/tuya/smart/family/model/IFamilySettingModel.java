/*
 * Settings of one home: room count, members, removing the home or a member, leaving, and renaming;
 * only getDefaultFamilyBean returns a value directly.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;

public interface IFamilySettingModel {
    void getRoomCount();

    void getMembers(long homeId);

    void removeFamily(long homeId);

    void removeMember(long homeId, long memberId);

    void leaveFamily(long homeId, long memberId);

    void getHomeBean(long homeId);

    FamilyBean getDefaultFamilyBean();

    void updateFamilyName(FamilyBean familyBean);

    void updateMemberBean(MemberBean memberBean);

    void onDestroy();
}
