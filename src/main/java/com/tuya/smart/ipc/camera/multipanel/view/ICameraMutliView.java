/*
 * Lets the grid's presenter drive the screen: loaded data and the title, the focus moving between
 * two grid positions, the preview tab, snapshots, toasts, mute, recording, the end of talk and
 * sleeping cells.
 */
package com.tuya.smart.ipc.camera.multipanel.view;

/** The multi-camera grid as its presenter drives it. */
public interface ICameraMutliView {
    void initDataSuccess();

    void updateTitleName(String name);

    void updateMutliCameraGridViewByItem(int lastFocusPosition, int focusPosition);

    void resetOperationView();

    void updateTabLayout(boolean preview);

    void isEnabledPreViewTab(boolean enabled);

    void showSnapShotView(String path, String tip);

    void showToast(int resId);

    void muteView(int muteState);

    void muteView();

    void startRecordRefresh();

    void stopRecordRefresh();

    void otherControllerBtnEableByRecordState(boolean enabled);

    void talkOver();

    void sleepStatus(int position);
}
