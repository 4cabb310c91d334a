/*
 * These requests start asynchronous loads whose results come back through the handler, not as
 * return values.
 */
package com.tuya.smart.light.manage.mvp;

public interface IAccessoryModel {
    void getDefaultData();
    void refreshData();
}
