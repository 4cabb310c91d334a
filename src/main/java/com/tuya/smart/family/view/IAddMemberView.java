/*
 * Callbacks of the add-member screen, beside the rights dialog ones: the chosen country, the
 * account and home name to show, and the result of adding the member.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.MemberBean;

public interface IAddMemberView extends IRightSettingView {
    void setCountry(String countryName, String countryCode, boolean isDefault);

    void addMemberSuc(MemberBean memberBean);

    void addMemberFail(String error, String errorCode);

    void onGetFamilyName(String name);

    void updateAccount(String account);
}
