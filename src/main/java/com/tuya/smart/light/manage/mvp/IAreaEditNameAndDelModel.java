/*
 * Room operations that are started here and report back asynchronously through handler codes.
 */
package com.tuya.smart.light.manage.mvp;

public interface IAreaEditNameAndDelModel {
    void deleteRoom(long homeId, long roomId);

    void editName(long roomId, String editName);
}
