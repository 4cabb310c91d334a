package com.tuya.smart.dashboard.event;

import com.tuya.smart.dashboard.model.UpdateModel;

/**
 * Hears that the dashboard's list changed (sorted or fetched elsewhere).
 */
public interface UpdateEvent {
    void onEventMainThread(UpdateModel event);
}
