/*
 * Contract a lighting-scene creation screen implements so the code driving it can show device
 * items, the dp edit dialog, situation and function lists, bind dialogs and the room list, and can
 * read back the pending device or group bean and the selected room id.
 */
package com.tuya.smart.scene.lighting.view;

import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationBean;
import com.tuya.smart.scene.lighting.bean.LightingActionItem;
import com.tuya.smart.scene.lighting.bean.RoomCheckBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface ILightingSceneCreateView {
    /**
     * 显示自动化设备项
     *
     * @param actionItems
     */
    void showDeviceItem(List<LightingActionItem> actionItems);


    /**
     * 显示dp编辑弹框
     *
     * @param dpId
     * @param devId
     * @param groupId
     */
    void showEditView(String dpId, String devId, String groupId);

    /**
     * 显示情景面板
     *
     * @param situations  情景
     * @param levelBeans
     */
    void showFunctions(List<SituationBean> situations, List<FunctionListBean> levelBeans);

    /**
     * 成功完成任务
     */
    void sucFinishView();

    /**
     * 显示调整
     */
    void updateTasks();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 获取当前灯光还没添加的灯bean
     * @return
     */
    DeviceBean getDeviceBean();

    /**
     * 获取当前灯光还没添加的灯bean
     * @return
     */
    GroupBean getGroupBean();

    /**
     * 显示绑定dialog
     */
    void showBindDialog();

    /**
     * 显示解绑定dialog
     */
    void showUnBindDialog();


    void enableScenesSaveBtn();

    void notifyButton();

    public void updateRoomList(List<RoomCheckBean> roomInfoBeans);

    String getRoomId();

    void hideRoomCheckButton();
}
