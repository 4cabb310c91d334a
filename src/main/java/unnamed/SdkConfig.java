/*
 * Deprecated static store for app-wide SDK settings: init records the application, key, secret,
 * channel and environment holder, reads the app's version name, and passes the debug flag on to
 * the SDK's setDebugMode.
 */
package unnamed;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.CommonUtil;

@Deprecated
public class SdkConfig {
    public static Application application;
    public static boolean debugMode;
    public static String appKey;
    public static String appSecret;
    public static String channel;
    public static String versionName;
    private static EnvHolder envHolder;

    /**
     * app must be non-null, since the version name is read from it. debugMode follows
     * DebugFlags.debugMode, not any argument.
     */
    public static void init(Application app, String key, String secret, String ch, EnvHolder env) {
        application = app;
        versionName = CommonUtil.getAppVersionName(application);
        channel = ch;
        envHolder = env;
        appKey = key;
        appSecret = secret;

        debugMode = DebugFlags.debugMode;
        TuyaSdk.setDebugMode(debugMode);

    }

    public static EnvHolder.EnvType getEnvType() {
        // Before init, or when init was given a null holder, the environment reads as ONLINE.
        if (envHolder != null) {
            return envHolder.getMode();
        } else {
            return EnvHolder.EnvType.ONLINE;
        }
    }
}
