package com.tuya.smart.api.service;

/**
 * Which module handles a route target.
 */
public abstract class SchemeService extends MicroService {
    /** The ModuleApp class name registered for the target, or null. */
    public abstract String getModuleClassByTarget(String target);
}
