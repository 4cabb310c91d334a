/*
 * Contract a lighting-scene creation screen implements so a presenter can enable saving, show bind
 * or unbind dialogs, hide loading, list rooms, device actions and functions, finish, and supply
 * the chosen room id and device.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationBean;
import com.tuya.smart.scene.base.bean.LightingActionItem;
import com.tuya.smart.scene.base.bean.RoomCheckBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface ILightingSceneCreateView {

    void enableScenesSaveBtn();

    void showUnBindDialog();

    void hideLoading();

    void sucFinishView();

    String getRoomId();

    void updateRoomList(List<RoomCheckBean> roomList);

    void hideRoomCheckButton();

    void notifyButton();

    void showEditView(String roomID, String targetID, String propertyCode);

    void showBindDialog();

    void showDeviceItem(List<LightingActionItem> list);

    void showFunctions(List<SituationBean> situations, List<FunctionListBean> functionListBeans);

    DeviceBean getDeviceBean();


}
