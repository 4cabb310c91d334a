package unnamed;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Collections;
import java.util.Map;

/**
 * Records a user event (a setting switched, a page opened) in the app's statistics.
 */
public class EventTracker {

    public static void trackEvent(Context context, String eventName) {
        trackEvent(context, eventName, Collections.<String, String>emptyMap());
    }

    /** Without a statistics service the event is dropped. */
    public static void trackEvent(Context context, String eventName, Map<String, String> values) {
        StatService statService = MicroContext.findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventName, values);
        }
    }
}
