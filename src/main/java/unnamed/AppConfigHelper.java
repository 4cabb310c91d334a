/*
 * Lazily created single instance that holds only the application context, so a passed activity is
 * not kept alive; later calls ignore their context argument. The volatile field and the double
 * check let threads race on the first call and still build one instance.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.R;

/**
 * The app's build settings (res/values bool resources).
 */
public class AppConfigHelper {
    private static volatile AppConfigHelper instance;
    private final Context context;

    private AppConfigHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppConfigHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfigHelper.class) {
                if (instance == null) {
                    instance = new AppConfigHelper(context);
                }
            }
        }
        return instance;
    }

    /** Whether this build offers the voice assistant. */
    public boolean isSupportSpeech() {
        // Read from resources on each call, not cached.
        return context.getResources().getBoolean(R.bool.shared_support_speech);
    }
}
