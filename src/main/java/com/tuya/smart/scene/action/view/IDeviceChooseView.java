/*
 * Receives the rooms and devices that a load produced, or the error text when the load failed.
 */
package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuyasmart.stencil.bean.RoomUIBean;
import java.util.List;

/**
 * The device and group chooser.
 */
public interface IDeviceChooseView {
    void updateData(List<RoomUIBean> rooms, List<SceneDeviceBean> devices);
    void getDataFail(String error);
}
