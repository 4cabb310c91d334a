/*
 * Mirrors the two calls of DevicesRepository from the page's side: a keyword lookup paged by page
 * and size with its own listener, and the support check with its own callback type.
 */
package com.tuya.smart.deviceconfig.search.interactors;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;

/**
 * Product search by name, and whether the search is offered.
 */
public interface SearchDevicesInteractor {
    void getDevicesByKeyword(String keyword, int page, int size, GetDevicesListListener listener);

    void isSupportSearch(SupportSearchCallback callback);

    interface GetDevicesListListener {
        void onGetDevicesListSuccess(PageDevicesBean pageDevicesBean);

        void onGetDevicesListFaulure();
    }

    interface SupportSearchCallback {
        void supportSearch(boolean isSupport);
    }
}
