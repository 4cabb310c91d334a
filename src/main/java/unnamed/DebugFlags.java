package unnamed;

import android.app.Application;

/**
 * The build's debug switch and channel, set once at the start (AppInitializer).
 */
public class DebugFlags {
    /** The version of the device/cloud SDK this app is built with. */
    private static final String SDK_VERSION = "3.0";

    public static boolean debugMode;
    private static Application application;
    private static String channel = "";

    public static void init(Application app, String ch, boolean debug) {
        application = app;
        channel = ch == null ? "" : ch;
        debugMode = debug;
    }

    public static Application getApplication() {
        return application;
    }

    /** The build's flavor: the channel it was published on. */
    public static String flavor() {
        return channel;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
