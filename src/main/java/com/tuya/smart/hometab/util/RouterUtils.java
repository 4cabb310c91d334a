/*
 * Maps a route target name to the key of the home tab that displays it.
 */
package com.tuya.smart.hometab.util;

public class RouterUtils {
    public static String getTabByTarget(String target) {
        switch (target) {
            case "devList":
            case "panel":
                return "ty_device";
            case "profiles":
                return "ty_personal";
            case "smartScene":
                return "ty_scene";
            case "oem_mall_index":
                return "mall";
            // Unmatched targets return an empty string; a null target throws NullPointerException
            // in the switch.
            default:
                return "";

        }
    }
}
