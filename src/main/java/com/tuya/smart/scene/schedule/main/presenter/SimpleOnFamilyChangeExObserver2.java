/*
 * Adapter that implements every OnFamilyChangeExObserver2 callback with an empty body, so an
 * anonymous subclass such as the one in ScheduleListPresenter overrides only the events it needs.
 */
package com.tuya.smart.scene.schedule.main.presenter;

import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

/**
 * Left non-abstract with no-op methods, so any callback a subclass does not override is silently
 * ignored.
 */
public class SimpleOnFamilyChangeExObserver2 implements OnFamilyChangeExObserver2 {
    @Override
    public void onCurrentFamilyRemoved(long homeId, String homeName, boolean showTip) {
    }

    @Override
    public void onFamilyShift(long homeId, String homeName) {
    }

    @Override
    public void onNotifyAvailableFamiliesChanged(List<HomeBean> homeBeans, HomeBean currentHomeBean) {
    }

    @Override
    public void onNotifyNoneFamily() {
    }

    @Override
    public void onNotifyNoneFamily(boolean showCreateDialog) {
    }

    @Override
    public void onCurrentFamilyNameChanged(String currentFamilyName) {
    }
}
