package com.tuya.smart.ipc.messagecenter.view;

/** A message's media page: closes once its message is deleted. */
public interface ICameraPhotoView {
    void finishActivity();
}
