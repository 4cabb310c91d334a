/*
 * Constants shared by the discover module: the row view type values, a popup-state key and the web
 * page route name.
 */
package com.tuya.smart.light.discover.interactor;

public class ConfigUtils {

    /**
     * 标题类型
     */
    public static final int TITLE_TYPE = 0;

    /**
     * 内容类型
     */
    public static final int CONTENT_TYPE = 1;

    /**
     *
     * 弹出popup窗口的状态
     *
     * */
    public static final String SHOW_POPUP_WINDOW = "show_popup_window";



    public static final String ACTIVITY_TUYA_WEB = "tuyaweb";
}
