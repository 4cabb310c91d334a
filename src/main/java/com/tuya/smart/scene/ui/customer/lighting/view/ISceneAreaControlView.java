package com.tuya.smart.scene.ui.customer.lighting.view;

/**
 * The light scenes of one room.
 */
public interface ISceneAreaControlView {
    void updateLightingProgress(int position, int percent);
}
