/*
 * Contract for a model that requests ActionBeanWrapper items for a set of ids and a SceneTask. It
 * then returns the whole list, returns the items for an enumId, and updates one item, reporting
 * the outcome as a boolean.
 */
package com.tuya.smart.scene.action.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import java.util.List;

public interface IActionListModel {
    void onDestroy();
    void requestActionList(String ids, SceneTask sceneTask);
    List<ActionBeanWrapper> getActionList();
    List<ActionBeanWrapper> getActionBeanWrapper(int enumId);
    boolean updateActionWrapper(ActionBeanWrapper actionBeanWrapper);
}
