package com.tuya.smart.statapi;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

/**
 * The stats module: events reported by id with their properties.
 */
public abstract class StatService extends MicroService {
    public abstract void event(String eventId, Map<String, String> properties);
}
