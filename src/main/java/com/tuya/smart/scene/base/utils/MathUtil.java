package com.tuya.smart.scene.base.utils;

/**
 * Geometry of the colour wheel.
 */
public class MathUtil {

    /** The angle (degrees, 0-360, clockwise from the x axis on screen) of the point (x, y) seen from the centre. */
    public static double angel(double x, double y) {
        double degrees = Math.toDegrees(Math.atan2(y, x));
        return degrees < 0 ? degrees + 360 : degrees;
    }
}
