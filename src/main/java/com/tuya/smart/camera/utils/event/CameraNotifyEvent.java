package com.tuya.smart.camera.utils.event;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/** A receiver of camera events from the event bus (see CameraEventSender). */
public interface CameraNotifyEvent {
    void onEventMainThread(CameraNotifyModel model);
}
