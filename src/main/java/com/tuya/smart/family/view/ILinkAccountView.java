/*
 * Callbacks of the link-account screen: the chosen country, the home name, and the result of
 * linking, with the account or an error.
 */
package com.tuya.smart.family.view;

public interface ILinkAccountView extends IRightSettingView {
    void setCountry(String countryName, String countryCode, boolean isDefault);

    void linkAccountSuc(String account);

    void linkAccountFail(String error, String errorCode);

    void onGetFamilyName(String name);
}
