package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/** The memory card page as its presenter drives it: its rows and the card's states and questions. */
public interface IStorageCardView extends IBaseListView {
    void confirmSDCardFormatDialog();

    void showTimeOutDialog();

    void showSDCardErrorDialog();

    void showSDCardMerroylessDialog();

    void showSDCardFormat();

    void showSDCardNoneDialog();

    void dismissSDCardNoneDialog();

    void showRecycleView();
}
