/*
 * Contract for a model that loads the conditions for a new scene and releases its work in
 * onDestroy.
 */
package com.tuya.smart.scene.main.model;

public interface ISmartCreateModel {
    void getConditionList();
    void onDestroy();
}
