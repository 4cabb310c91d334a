package com.tuya.smart.dynamic.resource;

import android.app.Application;

import java.util.List;
import java.util.Map;

/**
 * The dynamic strings and images engine: the strings that the config's loader gives, language by
 * language, go to the consumer, and the image views that the app's screens inflate go through
 * ImageViewTransformer (their src resource id stays on the view as a tag).
 */
public class DynamicResource {
    private static final StringsConsumer STRINGS = new StringsConsumer();

    /** Gives the strings of each language that it has. */
    public interface ResourceLoader {
        List<String> getLanguages();

        Map<String, String> getStrings(String lang);
    }

    /** config null: the default config (no strings loader). */
    public static void init(Application application, DynamicResourceConfig config) {
        if (config == null) {
            config = DynamicResourceConfig.createDefault();
        }
        application.registerActivityLifecycleCallbacks(new ViewTransformManager(new ImageViewTransformer()));
        if (config.getStringsLoader() != null) {
            new StringsLoaderTask(config.getStringsLoader(), STRINGS).run();
        }
    }

    public static StringsConsumer getStrings() {
        return STRINGS;
    }
}
