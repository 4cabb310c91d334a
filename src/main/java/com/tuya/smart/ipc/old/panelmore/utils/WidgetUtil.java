/*
 * Builds the three-entry night-vision menu, pairing each label resource with its night-mode
 * constant.
 */
package com.tuya.smart.ipc.old.panelmore.utils;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

public final class WidgetUtil {
    /**
     * The mode values are 0, 4 and 2, not list positions, so a selection must be matched by id.
     */
    public static final int SET_NIGHT_MODE_AUTO = 0;
    public static final int SET_NIGHT_MODE_OPEN = 4;
    public static final int SET_NIGHT_MODE_CLOSE = 2;


    private WidgetUtil() {
    }

    public static ArrayList<PanelMenuBean> getCameraSetNightModeMenu(){
        ArrayList<PanelMenuBean> menuList = new ArrayList<>();
        int[] menuStrings = new int[]{R.string.ipc_basic_night_vision_auto, R.string.ipc_basic_night_vision_on, R.string.ipc_basic_night_vision_off};
        // Parallel to menuStrings: index i pairs a label with its mode, so both arrays must keep
        // the same length and order.
        int[] menuIds = new int[]{SET_NIGHT_MODE_AUTO, SET_NIGHT_MODE_OPEN, SET_NIGHT_MODE_CLOSE};
        for (int i = 0; i < menuStrings.length; ++i) {
            PanelMenuBean menuBean = new PanelMenuBean();
            menuBean.setId(menuIds[i]);
            menuBean.setStringId(menuStrings[i]);

            menuList.add(menuBean);
        }
        return menuList;
    }
}
