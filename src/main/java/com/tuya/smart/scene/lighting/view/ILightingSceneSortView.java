/*
 * Contract a scene-sorting screen implements to show bind and unbind dialogs and refresh data for
 * one SmartSceneBean.
 */
package com.tuya.smart.scene.lighting.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

public interface ILightingSceneSortView {
    /**
     * 显示绑定dialog
     */
    public void showBindDialog(SmartSceneBean lightingScenesBean);

    /**
     * 显示解绑定dialog
     */
    public void showUnBindDialog(SmartSceneBean lightingScenesBean);

    /**
     * 更新数据
     * @param lightingScenesBean
     */
    public void updateData(SmartSceneBean lightingScenesBean);
}
