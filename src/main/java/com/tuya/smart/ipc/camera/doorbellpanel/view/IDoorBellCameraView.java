/*
 * Declares what the doorbell panel's presenter shows on screen. This covers video loading and
 * preview state, offline and wireless wake, battery, Wi-Fi signal, quality, sound, talk, recording
 * time, title and upgrade info. It also covers full screen, toasts, a loading indicator and the
 * jump to playback. Messages come both as resource ids and as ready strings.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/** The doorbell camera panel as its presenter drives it. */
public interface IDoorBellCameraView {
    void startVideoLoading(int type, String tip);

    void showPreviewUI();

    void showNoPreviewUI(String tip);

    void noDeviceOnline();

    void showWirelessWake();

    void removeWakeUpLayout();

    void enableWirlessAwakeSucc();

    void showElectricView(int tipResId, String value, int iconResId);

    void hideElectricView();

    void updateWifiSignal(String signal);

    void updateMonitorQualityBt(boolean hd);

    /** 2 muted, 1 sound on. */
    void setBtMuteStatus(int status);

    /** 1 not talking, 2 talking. */
    void setBtTalkbackStatus(int status);

    void startRecordRefresh();

    void stopRecordRefresh();

    /**
     * The running recording time, already formatted as text.
     */
    void updateRecordTime(String time);

    void updateTitle(String title);

    void versionCheckSuccCallback(UpgradeInfoBean bean);

    void screenToolBarShow(boolean show);

    boolean isScreenOperatorVisible();

    void fullScreen();

    void portraitScreen();

    void showToast(int resId);

    void showToast(String text);

    void showLoading();
    void hideLoading();
    void gotoDoorBellCameraPlaybackActivity();
}
