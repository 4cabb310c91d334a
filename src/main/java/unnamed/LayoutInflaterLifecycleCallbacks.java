/*
 * Activity lifecycle callbacks that keep ActivityStackUtil's records in step with the system:
 * created and destroyed activities are attached and detached, and started and stopped ones are
 * marked as entering and leaving the foreground. On destroy it also sets the activity
 * LayoutInflater's private factory field to null by reflection, using a Field looked up once in
 * the constructor.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.utils.ActivityStackUtil;

import java.lang.reflect.Field;

public class LayoutInflaterLifecycleCallbacks extends
        LauncherApplicationAgent.AbstractActivityLifecycleCallbacks {

    private Field privateFactoryField;

    public LayoutInflaterLifecycleCallbacks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // Load the desired fields
                privateFactoryField = LayoutInflater.class.getDeclaredField("mPrivateFactory");
                privateFactoryField.setAccessible(true);
            } catch (Exception ignored) {
            }

        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        ActivityStackUtil.attachActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        ActivityStackUtil.attachForeActivity(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        ActivityStackUtil.detachForeActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && privateFactoryField != null) {
            try {
                // Clear the inflater's private factory reference
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                // Any reflection failure here is ignored, so detachActivity below still runs for
                // every destroyed activity.
                privateFactoryField.set(layoutInflater, null);
            } catch (Exception ignored) {
            }
        }
        ActivityStackUtil.detachActivity(activity);
    }
}
