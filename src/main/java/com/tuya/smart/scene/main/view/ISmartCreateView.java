package com.tuya.smart.scene.main.view;

/**
 * The start page of a new scene: what starts it.
 */
public interface ISmartCreateView {
    void showConditionView();
    void showFaceDetectAndDoorReconition(boolean faceDetectExist, boolean doorReconitionExist);
}
