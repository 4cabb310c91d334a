package com.tuya.smart.xplatform;

import android.app.Application;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The plug-ins of the cross-platform pages, listed in assets/xplatform_plugins.txt ("hybrid <class>"
 * for a web container component); a class that isn't in the app is skipped.
 */
public final class PlatformPluginManager {
    private static PlatformPluginManager instance;
    private final Set<Class> hybridPlugins = new LinkedHashSet<>();

    private PlatformPluginManager(Application application) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(application.getAssets().open("xplatform_plugins.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] words = line.trim().split("\\s+");
                if (words.length == 2 && "hybrid".equals(words[0])) {
                    try {
                        hybridPlugins.add(Class.forName(words[1]));
                    } catch (ClassNotFoundException e) {
                        L.w("PlatformPluginManager", "no plug-in " + words[1]);
                    }
                }
            }
        } catch (IOException e) {
            L.w("PlatformPluginManager", "no plug-in list");
        }
    }

    public static synchronized PlatformPluginManager instance(Application application) {
        if (instance == null) {
            instance = new PlatformPluginManager(application);
        }
        return instance;
    }

    public Set<Class> getHybridPlugins() {
        return hybridPlugins;
    }
}
