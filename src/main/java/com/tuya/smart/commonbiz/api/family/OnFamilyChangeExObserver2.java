package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

public interface OnFamilyChangeExObserver2 extends OnFamilyChangeExObserver {
    /** The user's homes changed (one added, removed, renamed); with the current one. */
    default void onNotifyAvailableFamiliesChanged(List<HomeBean> homeBeans, HomeBean currentHomeBean) {
    }

    /** The user has no home left; showCreateDialog: lead the user to create one. */
    void onNotifyNoneFamily(boolean showCreateDialog);

    @Override
    default void onNotifyNoneFamily() {
        onNotifyNoneFamily(true);
    }

    @Override
    default void onCurrentFamilyRemoved(long homeId, String homeName, boolean isCurrentHome) {
    }
}
