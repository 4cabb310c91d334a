package com.tuya.smart.ipc.panelmore.view;

/** The ring pairing page as its presenter drives it. */
public interface ICameraDoorBellRingView {
    void showLoading();

    void hideLoading();

    /** No ring is paired yet: offers to pair one. */
    void showNoMatchRingView();

    void exit();
}
