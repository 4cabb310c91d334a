package com.tuya.smart.scene.condition.model;

import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;

import java.util.List;

/**
 * The condition choices of a condition list screen (a device's data points, or the weather
 * kinds). A loaded list is told as message 2, an error as 1.
 */
public interface IConditionListModel {
    void getConditionActionList(String devId);

    List<ConditionBeanWrapper> getConditionBeanList();

    ConditionBeanWrapper getConditionActionBean(int id);

    /** Takes over the chosen operator and value of the choice with the same id. */
    boolean updateConditionActionWrapper(ConditionBeanWrapper wrapper);

    void onDestroy();
}
