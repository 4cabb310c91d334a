package com.tuya.smart.camera.whitepanel.model;

import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;

/** A doorbell's chime as the chime page sets it: the chime type, and a digital chime's run time within its range. */
public interface ICameraChimeModel {
    void init();

    void setFinal();

    int getMaxRunTime();

    int getMinRunTime();

    boolean isSupportRunTime();

    ChimeMode getSelectedModel();

    void setSelectedModel(ChimeMode model);

    int getRunTime();

    void setRunTime(int time);
}
