package com.tuya.smart.deviceconfig.result.interactors;

/**
 * Where the count of failed EZ runs is kept.
 */
public interface ConfigRepository {
    int getEZConfigFailureCount();
}
