/*
 * Room actions for the area edit screen; each outcome arrives later as a handler message.
 */
package com.tuya.smart.light.manage.mvp.model;

public interface IAreaEditNameAndDelModel {

    void deleteRoom(long homeId,long areaId);

    void editName(long areaId,String newName);
}
