/*
 * Data-region picker screen: shows a region, receives agreement links, and hears whether switching
 * region succeeded.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.user.bean.Region;

public interface IDataAreaSelectView {
    void showRegionData(Region region);

    /** The privacy (1) or service (2) agreement URL. */
    void onServiceResult(String url, int type);

    void switchRegionSuc();

    void switchRegionError(String error);
}
