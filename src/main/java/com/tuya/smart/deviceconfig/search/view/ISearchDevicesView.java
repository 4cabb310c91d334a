/*
 * Gets the search support flag, then each keyword lookup's page of products or a bare failure.
 */
package com.tuya.smart.deviceconfig.search.view;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;

/**
 * The product search page.
 */
public interface ISearchDevicesView {
    void isSupportSearch(boolean isSupport);

    void onGetDevicesSuccess(PageDevicesBean pageDevicesBean);

    void onGetDevicesFailure();
}
