package com.tuya.smart.panel.base.event;

/**
 * Posted when a Zigbee controller's group was saved.
 */
public class ZigbeeConfigData {
}
