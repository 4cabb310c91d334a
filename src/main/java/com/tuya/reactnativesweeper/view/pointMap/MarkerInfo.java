/*
 * Mutable holder for one marker's x and y position as floats.
 */
package com.tuya.reactnativesweeper.view.pointMap;

public class MarkerInfo{
    private float posX;
    private float posY;

    public MarkerInfo(float x, float y) {
        posX = x;
        posY = y;
    }

    public float getX() {
        return posX;
    }

    public void setX(float x) {
        posX = x;
    }

    public float getY() {
        return posY;
    }

    public void setY(float y) {
        posY = y;
    }
}
