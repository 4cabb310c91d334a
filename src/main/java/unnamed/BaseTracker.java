package unnamed;

import com.tuya.android.tracker.core.TrackInfoBean;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayDeque;

/**
 * Keeps the latest tracked events (at most MAX_CACHED, oldest dropped first) and logs each.
 */
public abstract class BaseTracker {
    private static final String TAG = "Tracker";
    private static final int MAX_CACHED = 200;

    private final ArrayDeque<TrackInfoBean> cache = new ArrayDeque<>();

    /** A null event (a view that could not be tracked) is ignored. */
    protected void cacheTrackInfo(TrackInfoBean bean) {
        if (bean == null) return;
        synchronized (cache) {
            if (cache.size() >= MAX_CACHED) cache.pollFirst();
            cache.addLast(bean);
        }
        L.d(TAG, bean.toString());
    }
}
