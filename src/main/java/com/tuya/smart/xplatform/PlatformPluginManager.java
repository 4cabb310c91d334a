package com.tuya.smart.xplatform;

import android.app.Application;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's plug-in classes by kind, from the asset {@value #CONFIG}: one "&lt;kind&gt; &lt;class&gt;" a
 * line ('#' starts a comment), kind "rct:&lt;bizType&gt;" for a React Native package of that business
 * (e.g. "rct:panel") or "hybrid" for a web container plug-in. A class that doesn't load is left out.
 */
public class PlatformPluginManager {
    public static final String CONFIG = "platform_plugins.txt";
    private static PlatformPluginManager instance;

    private final Map<String, Set<Class>> plugins = new HashMap<>();

    private PlatformPluginManager(Application application) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(application.getAssets().open(CONFIG), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
                if (words.length != 2) {
                    continue;
                }
                try {
                    pluginsOf(words[0]).add(Class.forName(words[1]));
                } catch (ClassNotFoundException e) {
                    L.w("PlatformPluginManager", "no plug-in class " + words[1]);
                }
            }
        } catch (IOException e) {
            L.w("PlatformPluginManager", "no " + CONFIG);
        }
    }

    public static synchronized PlatformPluginManager instance(Application application) {
        if (instance == null) {
            instance = new PlatformPluginManager(application);
        }
        return instance;
    }

    private Set<Class> pluginsOf(String kind) {
        Set<Class> set = plugins.get(kind);
        if (set == null) {
            set = new LinkedHashSet<>();
            plugins.put(kind, set);
        }
        return set;
    }

    public Set<Class> getRctPackageByBizType(String bizType) {
        return pluginsOf("rct:" + bizType);
    }

    public Set<Class> getHybridPlugins() {
        return pluginsOf("hybrid");
    }
}
