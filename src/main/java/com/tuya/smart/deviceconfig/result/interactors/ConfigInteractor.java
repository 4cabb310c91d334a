package com.tuya.smart.deviceconfig.result.interactors;

/**
 * What the failure page knows of earlier runs.
 */
public interface ConfigInteractor {
    int getEZConfigFailureCounts();
}
