package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.start.LauncherApplicationAgent;

/**
 * Logs when the app as a whole comes to the foreground (its first started activity) and goes to
 * the background (its last stopped one).
 */
public class CrossActivityCallback implements LauncherApplicationAgent.CrossActivityLifecycleCallback {
    @Override
    public void onForeground(Activity activity) {
        L.i("CrossActivityCallback", "app in foreground: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onBackground(Activity activity) {
        L.i("CrossActivityCallback", "app in background: " + activity.getClass().getSimpleName());
    }
}
