package com.tuya.smart.ipc.panelmore.model;

/** The siren page's model: the siren's volume and how long it sounds. */
public interface ICameraSirenAdjustModel extends IPanelMoreModel {
    int getSirenVolumeProgress();

    void setSirenVolumeProgress(int level);

    int getSirenDurationProgress();

    void setSirenDurationProgress(int level);
}
