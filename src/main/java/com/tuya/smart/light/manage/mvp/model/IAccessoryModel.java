/*
 * Starts the accessory loads; results come back later as handler messages, not as return values.
 */
package com.tuya.smart.light.manage.mvp.model;

public interface IAccessoryModel {

    void getDefaultData();

    void refreshData();
}
