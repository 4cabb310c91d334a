package com.tuya.smart.homepage.view.bean;

/**
 * How the home list shows its tiles: few large tiles or many small ones.
 */
public enum Style {
    TYPE_FEW, TYPE_MANY
}
