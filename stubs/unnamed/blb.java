// Stand-in for the hybrid web container's JS plug-in registry (an engine of the vendor that the repo
// doesn't hold): a(name, class) registers the plug-in class that a page calls by that name.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class blb {
    private static final Map<String, Class<?>> PLUGINS = new HashMap<>();

    public static synchronized void a(String name, Class<?> pluginClass) {
        PLUGINS.put(name, pluginClass);
    }

    /** The plug-in class registered under the name, or null. */
    public static synchronized Class<?> get(String name) {
        return PLUGINS.get(name);
    }
}
