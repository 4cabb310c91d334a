/*
 * Mutable holder for a float x and y coordinate pair; the no-argument constructor leaves both at
 * 0, and the setters change either value in place.
 */
package com.tuya.smart.rnplugin.tyrctcurvechartview.curveLineChart;

public class PointF {
    private float pointX;
    private float pointY;

    public PointF(){}

    public PointF(float pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    public float getPointX() {
        return pointX;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }
}
