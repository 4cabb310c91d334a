/*
 * Forwards family-device and room-relation change events to one registered listener. While no
 * listener is set, each event is silently dropped, and onDestroy clears the listener so that later
 * events go nowhere.
 */
package com.tuya.smart.homepage.service;

import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;

/**
 * The homepage service: hands the changes that other screens report to the home list's presenter.
 */
public class HomepageServiceImpl extends AbsHomepageService {
    private HomepageServiceListener listener;

    /**
     * Replaces any earlier listener; only the latest one receives events.
     */
    public void setHomepageServiceListener(HomepageServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFamilyDevsChanged() {
        if (listener != null) {
            listener.onFamilyDevsChanged();
        }
    }

    @Override
    public void onRoomRelationChanged() {
        if (listener != null) {
            listener.onRoomRelationChanged();
        }
    }

    @Override
    public void onDestroy() {
        listener = null;
    }
}
