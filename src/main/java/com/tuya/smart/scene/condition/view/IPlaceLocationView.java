package com.tuya.smart.scene.condition.view;

/**
 * The map place picker.
 */
public interface IPlaceLocationView {
    void updateCityName(String name, int color);
}
