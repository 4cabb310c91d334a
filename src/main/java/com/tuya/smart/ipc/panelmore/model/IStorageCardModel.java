package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The memory card page's model as its presenter drives it. */
public interface IStorageCardModel extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();

    void onOperateClick(String id);

    void onOperateSwitch(String id, boolean open);

    void onOperateCheck(String id, boolean checked);

    String getDevId();

    /** Asks the camera for its card's state (2061). */
    void isExistSDCard();

    boolean isSDCardRecordSwitch();

    void requestSDFormatPercent();

    void requestSDStorage();

    void formatSDCard();
}
