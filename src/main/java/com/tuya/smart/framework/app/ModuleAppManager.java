/*
 * Resolves route targets to ModuleApp instances. The constructor inverts the configured
 * module-to-targets mapping into targetClassMap and keeps the event map. getModuleAppByTarget
 * looks up the class name there, and getModuleAppByClass creates or reuses the instance through a
 * small LRU cache.
 */
package com.tuya.smart.framework.app;

import android.text.TextUtils;
import android.util.LruCache;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.framework.config.EventModule;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleAppManager {
    /**
     * At most 20 instances are kept. An evicted app is created anew on its next request, so its
     * instance fields do not survive eviction.
     */
    private LruCache<String, ModuleApp> appCache = new LruCache<>(20);
    private Map<String, String> targetClassMap = new HashMap<>();
    private Map<String, List<EventModule>> eventMap;


    /**
     * For example, the mapping {"A": ["x", "y"]} yields x→A and y→A. If two modules list the same
     * target, the one iterated last wins. A null mapping or a null target list is skipped.
     */
    private ModuleAppManager() {
        Map<String, List<String>> mappingMap = ModuleConfigLoader.getInstance().getModuleApps();
        if (null != mappingMap) {
            for (Map.Entry<String, List<String>> entry : mappingMap.entrySet()) {
                List<String> targetList = entry.getValue();
                String moduleClassName = entry.getKey();
                if (targetList != null) {
                    for (String target : targetList) {
                        targetClassMap.put(target, moduleClassName);
                    }
                }
            }
        }
        eventMap = ModuleConfigLoader.getInstance().getEventMap();
    }

    private static volatile ModuleAppManager instance;

    /**
     * Double-checked locking: volatile makes other threads see a fully constructed instance.
     */
    public static ModuleAppManager getInstance() {
        if (instance == null) {
            synchronized (ModuleAppManager.class) {
                if (instance == null) {
                    instance = new ModuleAppManager();
                }
            }
        }
        return instance;
    }

    public ModuleApp getModuleAppByTarget(String target) {
        if (targetClassMap != null) {
            String moduleClassName = targetClassMap.get(target);
            if (TextUtils.isEmpty(moduleClassName)) {
                LogUtil.w("ModuleAppManager", "module not existed: " + target);
                return null;
            }
            return getModuleAppByClass(moduleClassName);
        }
        return null;
    }

    public ModuleApp getModuleAppByClass(String moduleClassName) {
        // On a miss, the class is loaded through AppUtils's class loader and its no-arg
        // constructor is called. Any failure (class not found, no accessible constructor, not a
        // ModuleApp) is logged and returns null without caching, so the next call retries the
        // load.
        ModuleApp app = appCache.get(moduleClassName);
        if (app != null) {
            return app;
        } else {
            try {
                ClassLoader classLoader = AppUtils.getClassLoader();
                Class<?> moduleAppClass = classLoader.loadClass(moduleClassName);
                app = (ModuleApp) moduleAppClass.newInstance();
                appCache.put(moduleClassName, app);
                return app;
            } catch (Exception e) {
                LogUtil.w("ModuleAppManager", "get module failed: " + moduleClassName, e);
                return null;
            }
        }
    }

    public List<EventModule> getEventApps(String eventName) {
        // Returns null for a null name, a missing event map or an unknown event.
        if (eventName != null && eventMap != null) {
            return eventMap.get(eventName);
        } else {
            return null;
        }
    }

    public String getModuleClassByTarget(String target) {
        if (targetClassMap != null) {
            return targetClassMap.get(target);
        }
        return null;
    }

}
