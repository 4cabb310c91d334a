/*
 * Each helper builds a CameraNotifyModel carrying the caller's hash code, so receivers can tell
 * their own replies apart, and hands it to send, which posts it on the SDK bus.
 */
package com.tuya.smart.camera.utils.event;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.TuyaSdk;

/** Posts camera events (CameraNotifyModel) on the SDK event bus: status 1 for success, 2 for failure. */
public class CameraEventSender {

    public static void send(CameraNotifyModel model) {
        TuyaSdk.getEventBus().post(model);
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int hashCode) {
        sendSuccessEvent(devId, action, subAction, null, hashCode);
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, Object obj, int hashCode) {
        send(new CameraNotifyModel(devId, action, subAction, 1, obj, hashCode));
    }

    public static void sendFailEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, String errorCode, String errorMsg, int hashCode) {
        // A failure carries no value object; the error code and message are set before posting, so
        // receivers see them on arrival.
        CameraNotifyModel model = new CameraNotifyModel(devId, action, subAction, 2, null, hashCode);
        model.setError(errorCode, errorMsg);
        send(model);
    }
}
