/*
 * Parses the config asset line by line into three maps: module classes to their route targets,
 * service interfaces to implementations, and event names to their listening modules. The single
 * shared instance is filled by load, and the getters return those same maps. A later load
 * therefore clears and refills what earlier callers hold.
 */
package com.tuya.smart.framework.config;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the module config, the asset {@value #CONFIG}: one entry a line, '#' starts a comment.
 * <pre>
 * module  &lt;ModuleApp class&gt; &lt;target&gt; [&lt;target&gt; ...]
 * service &lt;service interface (abstract class)&gt; &lt;implementation class&gt;
 * event   &lt;event name&gt; &lt;ModuleApp class&gt;
 * </pre>
 */
public class ModuleConfigLoader {
    public static final String CONFIG = "module_config.txt";
    private static final ModuleConfigLoader instance = new ModuleConfigLoader();

    private final Map<String, List<String>> moduleApps = new HashMap<>();
    private final Map<String, String> services = new HashMap<>();
    private final Map<String, List<EventModule>> eventMap = new HashMap<>();

    public static ModuleConfigLoader getInstance() {
        return instance;
    }

    /**
     * Synchronized, so two loads do not interleave their clear and fill steps.
     */
    public synchronized void load(Context context) {
        // Clearing first makes each load start from scratch. If the asset cannot be opened, the
        // maps stay empty.
        moduleApps.clear();
        services.clear();
        eventMap.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(CONFIG), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Everything from the first '#' on is cut off before splitting. For example,
                // "module a.HomeApp home scene # main" becomes [module, a.HomeApp, home, scene].
                int comment = line.indexOf('#');
                if (comment >= 0) {
                    line = line.substring(0, comment);
                }
                String[] words = line.trim().split("\\s+");
                // Blank lines, whose trimmed text splits to a single empty word, and lines with
                // too few words are skipped without a warning.
                if (words.length < 3) {
                    continue;
                }
                switch (words[0]) {
                    case "module":
                        // A module named on several lines gathers all their targets, duplicates
                        // included. In the example above, a.HomeApp gets [home, scene].
                        List<String> targets = moduleApps.get(words[1]);
                        if (targets == null) {
                            targets = new ArrayList<>();
                            moduleApps.put(words[1], targets);
                        }
                        targets.addAll(Arrays.asList(words).subList(2, words.length));
                        break;
                    case "service":
                        // Only the first two words after "service" count. A later line for the
                        // same interface replaces the earlier implementation.
                        services.put(words[1], words[2]);
                        break;
                    case "event":
                        List<EventModule> modules = eventMap.get(words[1]);
                        if (modules == null) {
                            modules = new ArrayList<>();
                            eventMap.put(words[1], modules);
                        }
                        // Each event line adds one more listener, so an event may have many
                        // modules in file order. Words after the third are ignored.
                        modules.add(new EventModule(words[1], words[2]));
                        break;
                    default:
                        LogUtil.w("ModuleConfigLoader", "unknown entry: " + line);
                }
            }
        } catch (Exception e) {
            // A read failure midway keeps whatever lines were parsed before it.
            LogUtil.e("ModuleConfigLoader", "read " + CONFIG + " failed", e);
        }
    }

    /** ModuleApp class name -> its route targets. */
    public Map<String, List<String>> getModuleApps() {
        return moduleApps;
    }

    /** Service interface name -> implementation class name. */
    public Map<String, String> getServices() {
        return services;
    }

    public Map<String, List<EventModule>> getEventMap() {
        return eventMap;
    }
}
