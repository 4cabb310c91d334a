/*
 * Keeps a registry that maps a plugin interface class to its instance. The static initialiser runs
 * through a fixed list of class names. It loads each class by reflection, builds it as a
 * HolderPlugin and calls init, which is expected to call register.
 */
package com.tuya.smart.socialloginmanager;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;

public class SocialLoginPluginManager {
    private static String[] pluginClassNames = new String[]{
            "com.tuya.smart.twitterlogin.TwitterPlugin",
            "com.tuya.smart.facebook_login.FacebookPlugin",
            "com.tuya.smart.social.qqlogin.QQLoginPlugin",
            "com.tuya.social.amazon.AmazonPlugin",
    };
    /**
     * Lookups match the exact Class object used as the key when registering.
     */
    private static final HashMap<Class, Object> pluginInstances = new HashMap<>(pluginClassNames.length);

    static {
        loadPlugins();
    }

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clz) {
        // The cast is unchecked; a class that was never registered yields null.
        return (T) pluginInstances.get(clz);
    }

    // Instantiates each known plugin so that it registers its services; missing plugins are skipped.
    private static void loadPlugins() {
        for (String className : pluginClassNames) {
            Class<?> clz = null;
            try {
                // Any failure is printed and the loop moves on to the next name, so one bad plugin
                // does not stop the others. That includes a missing class, or a class that is not
                // a HolderPlugin and so throws ClassCastException, caught by the final handler.
                clz = Class.forName(className);
                ((HolderPlugin) clz.newInstance()).init();
                L.d("SocialLoginPluginManager", className + " loadRouter!");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static abstract class HolderPlugin {
        protected abstract void init();

        protected static void register(Class clazz, Object instance) {
            // Registering the same class a second time replaces the earlier instance.
            pluginInstances.put(clazz, instance);
        }
    }
}
