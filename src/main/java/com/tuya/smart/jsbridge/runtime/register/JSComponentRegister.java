/*
 * Builds a new list of JS components for a hybrid context from the hybrid plugin classes that the
 * platform plugin manager reports. Each class's public constructor taking a HybridContext is
 * looked up and cached in a static set. While that set is non-empty, later calls skip the lookup
 * and only create new instances from the cached constructors. Each call therefore returns fresh
 * component objects bound to the given context.
 */
package com.tuya.smart.jsbridge.runtime.register;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JSComponentRegister {
    /**
     * Static, so the cache is shared by all registers and outlives any one context. It is filled
     * only while empty.
     */
    private static Set<Constructor<JSComponent>> constructors = new HashSet<>();

    public List<JSComponent> getJSComponents(HybridContext context) {
        if (constructors.size() == 0) {
            Set<Class> hybridPlugins = PlatformPluginManager.instance(context.getCurrentActivity().getApplication()).getHybridPlugins();
            if (null != hybridPlugins && hybridPlugins.size() > 0) {
                for (Class hybridPlugin : hybridPlugins) {
                    try {
                        // getConstructor finds only public constructors, so a class without a
                        // public one-argument HybridContext constructor is logged and skipped.
                        Constructor constructor = hybridPlugin.getConstructor(HybridContext.class);
                        constructors.add(constructor);
                    } catch (NoSuchMethodException e) {
                        L.e("JSComponentRegister", e.getMessage());
                    }
                }
            }
        }
        if (constructors.size() > 0) {
            List<JSComponent> components = new ArrayList<>();
            for (Constructor<JSComponent> constructor : constructors) {
                try {
                    // A constructor that throws is logged and its component is left out, so the
                    // list can be shorter than the cache.
                    components.add(constructor.newInstance(context));
                } catch (InstantiationException e) {
                    L.e("JSComponentRegister", e.getMessage());
                } catch (IllegalAccessException e) {
                    L.e("JSComponentRegister", e.getMessage());
                } catch (InvocationTargetException e) {
                    L.e("JSComponentRegister", e.getMessage());
                }
            }
            return components;
        }
        // Reached when no plugin class gave a usable constructor; the returned empty list is
        // immutable.
        return Collections.emptyList();
    }
}
