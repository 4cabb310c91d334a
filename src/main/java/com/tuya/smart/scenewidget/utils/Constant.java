/*
 * Names the intent actions and extras shared by the widget's provider, grid service and executor.
 * The action picks the kind of broadcast, WIDGET_UI_UPDATE_KEY says which part to redraw, and
 * WIDGET_OPERATE_KEY says what the executor should do. WIDGET_OPERATE_CLICK_DATA holds the tapped
 * scene's JSON.
 */
package com.tuya.smart.scenewidget.utils;

/**
 * Intent actions and extras between the scene widget's provider, its grid and the executor.
 */
public class Constant {
    public static final String WIDGET_ACTION_UI_UPDATE = "com.tuya.smart.scenewidget.action.UI_UPDATE";
    public static final String WIDGET_ACTION_GRID_CLICK = "com.tuya.smart.scenewidget.action.GRID_CLICK";
    public static final String WIDGET_ACTION_START_APP = "com.tuya.smart.scenewidget.action.START_APP";

    /**
     * The provider checks only for the tip value; name, grid, icon or a missing value all lead to
     * a full redraw.
     */
    public static final String WIDGET_UI_UPDATE_KEY = "ui_update_type";
    public static final String WIDGET_UI_UPDATE_NAME = "name";
    public static final String WIDGET_UI_UPDATE_TIP = "tip";
    public static final String WIDGET_UI_UPDATE_GRID = "grid";
    public static final String WIDGET_UI_UPDATE_ICON = "icon";

    public static final String WIDGET_OPERATE_KEY = "operate";
    public static final String WIDGET_OPERATE_UPDATE = "update";
    public static final String WIDGET_OPERATE_CLICK = "click";
    public static final String WIDGET_OPERATE_EVENT = "event";
    public static final String WIDGET_OPERATE_START_APP = "start_app";
    public static final String WIDGET_OPERATE_CLICK_DATA = "click_data";

    /**
     * Private, so this holder of constants is never instantiated.
     */
    private Constant() {
    }
}
