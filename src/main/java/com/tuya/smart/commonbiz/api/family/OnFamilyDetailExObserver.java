package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface OnFamilyDetailExObserver extends OnFamilyDetailObserver {
    /** The current home's detail as last kept on the phone, before the cloud answers. */
    void onGetCurrentFamilyDetailFromLocal(HomeBean homeBean);
}
