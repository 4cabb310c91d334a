package com.tuya.smart.ipc.camera.multipanel.utils;

/** The multi-camera grid's own messages. */
public class CameraMutliConstants {
    /** A camera's preview started (arg1 0) or failed (1). */
    public static final int MSG_IS_PREVIEW = 9301;
    /** A camera's connection closed: its operations are reset. */
    public static final int RESET_OPERATION = 9302;
    /** A camera of the grid went to sleep (obj: its id). */
    public static final int MULTI_VIEW_ITEM_SLEEP = 9303;
}
