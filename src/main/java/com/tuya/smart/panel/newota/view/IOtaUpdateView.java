package com.tuya.smart.panel.newota.view;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The firmware upgrade page of a device ("update_firmware").
 */
public interface IOtaUpdateView {
    void setSubTitle(String title);

    void setDescription(String description);

    void setBottomText(String text);

    /** The upgrade's state: 1 running, 2 done, 3 failed (4, 5 the other states that the presenters set). */
    void setOTAStatus(int status);

    void setCurrentProgress(int progress);

    void stopProgressAnim();

    void showProgressBar();

    void hideProgressBar();

    void setProgressBarLeftText(boolean show, String text);

    void setProgressBarRightText(boolean show, String text);

    void showOperationButton();

    void hideOperationButton();

    void setOperationButtonText(String text);

    void showLoadingView();

    void hideLoadingView();

    void showStatusToast(String text);

    void showDialog(String title, String message);

    void showDialog(String title, String message, BooleanConfirmAndCancelListener listener);

    void showDialog(String title, String message, String cancelText, String confirmText, BooleanConfirmAndCancelListener listener);

    /** 1: the upgrade runs (the page keeps the user on it). */
    void onStatusChanged(int status);

    void finishActivity();
}
