/*
 * Answers the EZ failure count by delegating straight to the injected repository, so the value
 * comes from whichever ConfigRepository was passed in.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.ConfigInteractor;
import com.tuya.smart.deviceconfig.result.interactors.ConfigRepository;

public class ConfigInteractorImpl implements ConfigInteractor {

    private final ConfigRepository repository;

    public ConfigInteractorImpl(ConfigRepository repository) {
        this.repository = repository;
    }

    @Override
    public int getEZConfigFailureCounts() {
        return repository.getEZConfigFailureCount();
    }
}
