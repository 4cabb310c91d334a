package com.tuya.smart.panel.base.event;

/**
 * Posted when the user removes a device or group from its own panel, so the panel doesn't warn
 * that it was removed.
 */
public class SelfRemove {
}
