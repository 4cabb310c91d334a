package com.tuya.smart.homepage.event.type;

/**
 * Posted when the home's product warnings changed.
 */
public class WarnUpdateEventModel {
}
