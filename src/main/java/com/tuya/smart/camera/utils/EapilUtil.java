package com.tuya.smart.camera.utils;

/** Fish-eye (panoramic) correction parameters of the camera shown last, per clarity, from its camera info. */
public class EapilUtil {
    public static String EAPIL_TEMPLE_SD;
    public static String EAPIL_TEMPLE_HD;
}
