/*
 * Creates services by reflection on first request and caches them by interface name. init replaces
 * the name map and drops every cached instance. findServiceByInterface is synchronized, so
 * concurrent first lookups of one name produce a single instance.
 */
package com.tuya.smart.api.service;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.framework.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Service interface name -> implementation, from the module config. Each implementation is created
 * once, on its first lookup, with its no-arg constructor.
 */
public class MicroServiceManager {
    private static final String TAG = "MicroServiceManager";
    private static final MicroServiceManager instance = new MicroServiceManager();

    private final Map<String, String> implClasses = new HashMap<>();
    private final Map<String, MicroService> services = new HashMap<>();

    public static MicroServiceManager getInstance() {
        return instance;
    }

    /**
     * Clears before copying, so names from an earlier config do not survive a second init;
     * services created earlier are forgotten and are made again on the next lookup.
     */
    public synchronized void init(Map<String, String> interfaceToImpl) {
        implClasses.clear();
        services.clear();
        implClasses.putAll(interfaceToImpl);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends MicroService> T findServiceByInterface(String name) {
        MicroService service = services.get(name);
        if (service == null) {
            String implName = implClasses.get(name);
            // An unknown name returns null and caches nothing.
            if (implName == null) {
                LogUtil.w(TAG, "service not registered: " + name);
                return null;
            }
            try {
                // Any exception from loading or constructing the class is caught below, logged,
                // and answered with null, leaving the cache empty so a later call tries again.
                service = (MicroService) AppUtils.getClassLoader().loadClass(implName).newInstance();
            } catch (Exception e) {
                LogUtil.e(TAG, "create service failed: " + implName, e);
                return null;
            }
            services.put(name, service);
        }
        return (T) service;
    }

    public void createAll() {
        // Walks a copy of the names; each lookup creates and caches its service if it is not
        // cached yet, and a failure is only logged.
        for (String name : new HashMap<>(implClasses).keySet()) {
            findServiceByInterface(name);
        }
    }
}
