/*
 * Static helpers, each marked deprecated, plus three device fields read from Build once when the
 * class loads. The four register, unregister, attach and detach methods do nothing, and the six
 * exit, finish and fore-activity methods forward unchanged to ActivityStackUtil.
 * ActivityStackUtil's records are kept by LayoutInflaterLifecycleCallbacks, which calls its attach
 * and detach methods from the activity lifecycle.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.tuya.smart.utils.ActivityStackUtil;

public class ActivityStackHelper {
    public final static String release = Build.VERSION.RELEASE;
    public final static int sdkVersion = Build.VERSION.SDK_INT;
    public final static String model = Build.MODEL;

    @Deprecated
    public static void registerActivity(Activity activity) {
        // do nothing.
    }

    @Deprecated
    public static void unregisterActivity(Activity activity) {
        // do nothing.
    }

    @Deprecated
    public static void attachForeActivity(Activity activity) {
        // do nothing.
    }

    @Deprecated
    public static void detachForeActivity(Activity activity) {
        // do nothing.
    }

    @Deprecated
    public static void exitApplication() {
        ActivityStackUtil.exitApplication();
    }

    @Deprecated
    public static void finishActivity() {
        ActivityStackUtil.finishActivity();
    }


    @Deprecated
    public static void finishOtherActivityNamed(String activityName) {
        // Uses the one-argument finishOtherActivity overload; finishOtherActivities below uses the
        // no-argument one.
        ActivityStackUtil.finishOtherActivity(activityName);
    }

    @Deprecated
    public static void finishOtherActivities() {
        ActivityStackUtil.finishOtherActivity();
    }

    @Deprecated
    public static void finishLastActivities(int num) {
        ActivityStackUtil.finishLastActivity(num);
    }

    @Deprecated
    public static Activity getForeActivity() {
        return ActivityStackUtil.getForeActivity();
    }

}
