/*
 * Declares what the panel's presenters call on the white camera panel screen: loading and toasts,
 * the live and playback states, the calendar and time ruler for recordings, PTZ and full-screen
 * controls, record time, talk, mute, clarity, and the Wi-Fi, temperature and humidity readings.
 */
package com.tuya.smart.camera.whitepanel.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;

import java.util.List;
import java.util.Map;

/** The white camera panel as its presenters drive it. */
public interface ITYCameraPanelView {
    void noDeviceOnline();

    void gotoCameraChimeActivity();

    /** type 0: loading with its tip; 1: loaded. */
    void togglevideoLoading(int type, String tip);

    void showLoading();

    void hideLoading();

    void showToast(int resId);

    void updateTitle(String title);

    void showPreviewUI();

    void hidePreviewUI(int tipResId);

    void showPlaybackUI();

    /** tipResId or the SD card's state (-1: none). */
    void hidePlaybackUI(int tipResId, int sdState);

    void showPlaybackOverUI(int tipResId);

    void updatePlayUIStatus(boolean playing);

    void updateTimerRuler(List<TimePieceBean> pieces, long playTimeMillis);

    /**
     * Takes a map of the same shape as the panel model's record-day cache, keyed by "yyyyMM".
     */
    void updateCalender(Map<String, List<Integer>> days);

    CalendarManager getCalendManager();

    void showCalander();

    void setCalanderManageDate(int year, int month, int day);

    void showPTZDialog();

    void screenToolBarShow(boolean show);

    boolean isScreenOperatorVisible();

    void screenViewShift(boolean portrait);

    void startRecordRefresh(ICameraP2P.PLAYMODE mode);

    void stopRecordRefresh();

    void updateRecordTime(String time);

    void changeBtTalkbackStatus(boolean talking);

    void muteView(int muteValue, boolean live);

    /**
     * Takes a clarity level such as the 4 or 2 the panel model keeps.
     */
    void setClarityView(int clarity);

    void updateWifiSignal(String signal);

    void updateTemperatureSignal(String temperature);

    void updateHumiditySignal(String humidity);

    void versionCheckSuccCallback(String version, UpgradeInfoBean bean);
}
