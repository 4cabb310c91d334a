/*
 * Declares the two sides of the preset-point preview. The view receives live-view states as string
 * resource ids for its tips. The model covers device connection, playback, PTZ turning, focus,
 * sleep and preset points.
 */
package com.tuya.smart.ipc.presetpoint.contract;

import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;

/** The preset-point preview: live view with PTZ and focus, going to and saving preset points. */
public interface CameraPresetPointPreviewContract {
    interface ICameraPresetPointPreviewView {
        void errorCameraLiveUI(int tipResId, int buttonResId);
        void errorMonitorUI(int tipResId, int buttonResId);
        void noDeviceOnline();
        void showCameraLiveUI();
        void showVideoLoading(int type, int tipResId);
    }

    interface ICameraPresetPointPreviewModel {
        String getDeviceName();
        int getSdkProvider();
        boolean inOnline();
        boolean isShare();
        void onResume();
        void onPause();
        void onDestroy();
        boolean isConnect();
        boolean isInitCamera();
        boolean isSupportPTZ();
        int supportPtzDirection();
        void enableDeviceSleep(boolean enabled);
        void startPtz(PTZDirection ptzEnmuValue);
        void stopPtz();
        void rotatePoint(String point);
        void generateMonitor(Object o);
        void requestCameraInfo();
        void createDevice();
        void connect();
        void startPlay();
        void stopPlay();
        void disconnect();
        boolean isSupportFocus();
        void setFocus(CameraFocus focus);
        boolean isSupportStopFocus();
        void stopFocus();
        /**
         * Takes the preset number as a string; the activity passes one past the current count of
         * points.
         */
        void setPresetSet(String set);
        boolean isDeviceSleep();
    }
}
