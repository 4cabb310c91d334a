package com.tuya.smart.ipc.messagecenter.model;

/** A message media player model: it hears the player only while its screen is resumed. */
public interface IMediaPlayerModel {
    void onResume();

    void onPause();
}
