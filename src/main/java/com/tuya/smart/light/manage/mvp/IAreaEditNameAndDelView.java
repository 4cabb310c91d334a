/*
 * Called by AreaEditNameAndDelPresenter once a room delete or rename finishes, or with the error
 * text.
 */
package com.tuya.smart.light.manage.mvp;

public interface IAreaEditNameAndDelView {
    void deleteRoomSuccess();

    void changeNameSuccess();

    void error(String msg);

}
