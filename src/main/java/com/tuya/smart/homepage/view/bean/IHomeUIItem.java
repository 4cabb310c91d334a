package com.tuya.smart.homepage.view.bean;

/**
 * One row of a home device list: a device or group tile, or a tip row.
 */
public interface IHomeUIItem {
}
