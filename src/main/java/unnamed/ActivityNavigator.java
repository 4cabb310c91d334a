/*
 * Each start method launches the activity first and then sets the transition, because
 * overridePendingTransition applies to the transition just started; finishActivity likewise calls
 * finish() before setting its pair. A null activity or intent makes the call do nothing. The
 * closing pairs mirror the opening ones, so a page that slid in from the right leaves to the
 * right.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.R;

/**
 * Opens and closes activities with one of the app's transitions:
 * 0 the system's, 1 slide in from the right (back out to the right), 3 slide up from the bottom
 * (back down), 4 fade, 5 none; any other value is the system's.
 */
public class ActivityNavigator {
    public static final int ANIM_DEFAULT = 0;
    public static final int ANIM_SLIDE_RIGHT = 1;
    public static final int ANIM_SLIDE_BOTTOM = 3;
    public static final int ANIM_FADE = 4;
    public static final int ANIM_NONE = 5;

    /** finishCurrent: the activity closes once the new one is started. */
    public static void startActivity(Activity activity, Intent intent, int anim, boolean finishCurrent) {
        // Returns quietly on null, so callers need no check; nothing is started and the current
        // activity is not finished.
        if (activity == null || intent == null) return;
        activity.startActivity(intent);
        applyOpen(activity, anim);
        // The current activity is finished here without setting the closing pair that
        // finishActivity would use.
        if (finishCurrent) activity.finish();
    }

    public static void startActivity(Activity activity, Class<?> screen, int anim, boolean finishCurrent) {
        // Builds an explicit Intent for the screen and hands it to the Intent form.
        startActivity(activity, new Intent(activity, screen), anim, finishCurrent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int anim, boolean finishCurrent) {
        if (activity == null || intent == null) return;
        activity.startActivityForResult(intent, requestCode);
        applyOpen(activity, anim);
        if (finishCurrent) activity.finish();
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, boolean finishCurrent) {
        // With no anim argument, ANIM_DEFAULT is passed and the system transition is kept.
        startActivityForResult(activity, intent, requestCode, ANIM_DEFAULT, finishCurrent);
    }

    public static void finishActivity(Activity activity) {
        finishActivity(activity, ANIM_DEFAULT);
    }

    public static void finishActivity(Activity activity, int anim) {
        if (activity == null) return;
        activity.finish();
        // Example: anim 1 brings the previous page in from the left and sends this one out to the
        // right; anim 3 keeps the previous page still while this one drops out downward.
        switch (anim) {
            case ANIM_SLIDE_RIGHT:
                activity.overridePendingTransition(R.anim.navigator_slide_in_left, R.anim.navigator_slide_out_right);
                break;
            case ANIM_SLIDE_BOTTOM:
                activity.overridePendingTransition(R.anim.navigator_stay, R.anim.navigator_slide_out_bottom);
                break;
            case ANIM_FADE:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case ANIM_NONE:
                // Passing 0 for both resources turns off the animation for this transition.
                activity.overridePendingTransition(0, 0);
                break;
            // Values such as 0 or 2 land here and leave the system transition in place.
            default:
                break;
        }
    }

    /**
     * Must run right after the start call, before any other transition begins, or the override
     * would apply to a different transition.
     */
    private static void applyOpen(Activity activity, int anim) {
        switch (anim) {
            case ANIM_SLIDE_RIGHT:
                activity.overridePendingTransition(R.anim.navigator_slide_in_right, R.anim.navigator_slide_out_left);
                break;
            case ANIM_SLIDE_BOTTOM:
                activity.overridePendingTransition(R.anim.navigator_slide_in_bottom, R.anim.navigator_stay);
                break;
            case ANIM_FADE:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case ANIM_NONE:
                activity.overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }
}
