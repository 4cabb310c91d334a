/*
 * Registration screen: shown the chosen country and region server, and told the agreement link
 * result and each result of its presenter's calls.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;

public interface IRegisterView {
    void setCountryInfo(String shortHand, String countryName, String phoneCode, boolean isDefault);

    void showRegin(Region.Server server);

    /** The privacy (1) or service (2) agreement URL, or the error. */
    void onServiceResult(boolean success, String error, String url, int type);

    void modelResult(int what, Result result);
}
