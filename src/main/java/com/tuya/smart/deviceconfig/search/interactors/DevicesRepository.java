/*
 * Two requests: a keyword lookup paged by page and size that answers through
 * GetDevicesListCallback, and a check of whether search is offered that answers with one boolean.
 */
package com.tuya.smart.deviceconfig.search.interactors;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;

/**
 * The cloud calls of the product search.
 */
public interface DevicesRepository {
    void getNetDevicesByKeyword(String keyword, int page, int size, GetDevicesListCallback callback);

    void getIsSupportSearch(SupportSearchCallback callback);

    interface GetDevicesListCallback {
        void onGetDevicesSuccess(PageDevicesBean pageDevicesBean);

        void onGetDevicesFailure();
    }

    interface SupportSearchCallback {
        void isSupport(boolean isSupport);
    }
}
