/*
 * Nine toolbar icon constants, each fixed to an Android system drawable whose id getResId returns.
 */
package com.tuya.smart.uispecs.component.toolbar;

/**
 * The icons that pages put on the shared top toolbar, each with its drawable.
 */
public enum ToolbarIcon {
    BACK(android.R.drawable.ic_menu_revert),
    /**
     * Shares its drawable with BACK, just as ADD_PRIMARY_COLOR and LIGHTINGH_ADD share theirs.
     */
    BACK_WHITE(android.R.drawable.ic_menu_revert),
    ADD_PRIMARY_COLOR(android.R.drawable.ic_menu_add),
    LIGHTINGH_ADD(android.R.drawable.ic_menu_add),
    LIGHTING_MORE(android.R.drawable.ic_menu_more),
    LIGHTING_MANAGE(android.R.drawable.ic_menu_manage),
    LIGHTING_FILTER(android.R.drawable.ic_menu_sort_by_size),
    IPC(android.R.drawable.ic_menu_camera),
    VOICE(android.R.drawable.ic_btn_speak_now);

    /**
     * An android.R.drawable id, fixed per constant.
     */
    private final int resId;

    ToolbarIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
