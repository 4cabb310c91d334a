/*
 * Callbacks of a member's detail screen, beside the rights dialog ones. Each member change (name,
 * admin, avatar, role) and the device list load reports either success, with the new value, or
 * failure, with a message and code.
 */
package com.tuya.smart.family.view;

import java.util.HashMap;

public interface IFamilyMemberView extends IRightSettingView {
    void updateMemberNameSuc(String name);

    void updateMemberNameFail(String error, String errorCode);

    void updateMemberAdminSuc();

    void updateMemberAdminStatusFail(String error, String errorCode);

    void updateMemberAvatarSuc(String url);

    void updateMemberAvatarFail(String error, String errorCode);

    void updateMemberRoleSuc(int role);

    void updateMemberRoleFail(String error, String errorCode);

    void getMemberDeviceListSuc(HashMap devices);

    void getMemberDeviceListFial(String error, String errorCode);
}
