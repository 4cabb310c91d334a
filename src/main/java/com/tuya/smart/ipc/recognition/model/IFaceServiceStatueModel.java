package com.tuya.smart.ipc.recognition.model;

/** The face service of a camera: its state (3101) and the page to buy it (3102). */
public interface IFaceServiceStatueModel {
    String getUUID();

    void getServiceState();

    void getAiAddedServiceUrl();
}
