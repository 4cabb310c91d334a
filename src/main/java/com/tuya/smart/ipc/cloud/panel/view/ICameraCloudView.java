/*
 * Lists every callback the cloud playback presenter makes into its screen. CameraCloudActivity
 * implements them and leaves some empty, such as the snapshot starts and the cloud tip.
 */
package com.tuya.smart.ipc.cloud.panel.view;

import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;

import java.util.List;

/** The cloud playback screen as its presenter drives it. */
public interface ICameraCloudView {
    void allControllerBtnEnableState(boolean enable);

    void otherControllerBtnEableState(boolean enable);

    void clearTimeViewPieceData();

    void dayListViewFirstAutoClick();

    void updateDayListView();

    void disMissCloudTip();

    void dismissPhoto();

    void errorCameraCloudLiveUI(int tipResId);

    /**
     * CameraCloudActivity treats 1 as muted and shows the sound-on label for it.
     */
    void muteView(int mute);

    void prePlay();

    /**
     * Paired with screenToolBarShow: CameraCloudActivity returns the last value given there, true
     * at first.
     */
    boolean isScreenOperatorVisible();

    void screenToolBarShow(boolean show);

    void screenViewConfigurationChanged(boolean portrait);

    void showCloudDataView();

    void showNoCloudDataView(int type);

    void showPhoto(String path, String tip);

    void showTimeRangNull();

    void showToast(int resId, int type);

    void showVideoLoading(int type, int tipResId);

    void startRecordRefresh();

    void stopRecordRefresh();

    void startSnapshot();

    void startVideoSnapshot();

    void updateTimeRangeListView(List<TimeRangeBean> ranges);

    /**
     * Times are epoch milliseconds, as CameraCloudActivity formats them.
     */
    void updateTimerRuler(List<TimePieceBean> pieces, long startTimeInMillis);

    void updateTimerRulerCurrentTime(long millis);

    void videoOnPause();

    void videoOnResume();
}
