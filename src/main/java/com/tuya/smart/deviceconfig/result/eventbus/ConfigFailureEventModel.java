package com.tuya.smart.deviceconfig.result.eventbus;

/**
 * Posted to close the pages of a pairing flow.
 */
public class ConfigFailureEventModel {
}
