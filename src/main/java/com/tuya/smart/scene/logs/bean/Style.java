package com.tuya.smart.scene.logs.bean;

/**
 * How the "+" function popup lays out its items.
 */
public enum Style {
    TYPE_FEW
}
