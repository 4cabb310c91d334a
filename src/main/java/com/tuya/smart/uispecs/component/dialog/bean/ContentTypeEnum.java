package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Kind of a dialog content page; picks the content manager that shows it.
 */
public enum ContentTypeEnum {
    TYPE_SINGLECHOOSE,
    TYPE_SWITCH,
    TYPE_SEEKBAR,
    TYPE_COUNT_DOWN,
    TYPE_COUNT_DOWN_HM,
    TYPE_NUMBERPICKER,
    TYPE_LIGHT_COLOR_OLD,
    TYPE_LIGHT_COLOR_NEW,
    TYPE_LIGHT_WHITE_B,
    TYPE_LIGHT_WHITE_BAT,
    TYPE_CHOOSE_ICON,
    TYPE_CHOOSE_IMAGE,
    TYPE_PALETTE,
    TYPE_ITEM_CLICK,
    TYPE_LIST_ITEM
}
