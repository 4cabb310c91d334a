package unnamed;

import com.tuya.android.tracker.core.TrackInfoBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.stat.TuyaStat;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each tracked event (a click or long click: its screen, the screen before, the view's path
 * and point, its words or image) to the app's statistics, which send it with their next batch.
 */
public abstract class BaseTracker {
    private static final String TAG = "Tracker";

    /** A null event (a view that could not be tracked) is ignored. */
    protected void cacheTrackInfo(TrackInfoBean bean) {
        if (bean == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("time", String.valueOf(bean.getEventTime()));
        params.put("page", bean.getCurrentPage());
        params.put("referrer", bean.getReferrerPage());
        params.put("path", bean.getPath());
        params.put("point", bean.getPoint());
        params.put("title", bean.getTitle());
        params.put("image", bean.getImage());
        TuyaStat.event(bean.getEventType(), params);
        L.d(TAG, bean.toString());
    }
}
