/*
 * Times how long fragments of either the platform or the AndroidX type stay visible, and reports
 * each visible span as a page-view event. Resume, a true visible hint and becoming shown all start
 * a span. Pause, a false visible hint and becoming hidden all end it. Spans live in a static map
 * keyed by the fragment's hash code, so a start must come before its matching end, and an end with
 * no start reports nothing.
 */
package com.tuya.smart.statsdk.lifecycle;

import android.app.Fragment;
import android.util.Pair;
import android.view.View;

import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;
import com.tuya.smart.statsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class StatFragmentLifecycle {

    public static void onFragmentResume(Object fragment) {
        LogUtils.d("StatFragmentLifecycle", fragment.getClass().getName() + "onFragmentResume");
        recordStart(fragment);
    }

    public static void onFragmentPause(Object fragment) {
        LogUtils.d("StatFragmentLifecycle", fragment.getClass().getName() + "onFragmentPause");
        reportDuration(fragment);
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        LogUtils.d("StatFragmentLifecycle", fragment.getClass().getName() + "setFragmentUserVisibleHint");
        if (isVisibleToUser) {
            recordStart(fragment);
        } else {
            reportDuration(fragment);
        }
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        LogUtils.d("StatFragmentLifecycle", fragment.getClass().getName() + "onFragmentHiddenChanged");
        // Hidden maps onto not visible, so hiding a fragment ends its span and showing it starts a
        // new one.
        setFragmentUserVisibleHint(fragment, !hidden);
    }

    private static void recordStart(Object fragment) {
        View view = null;
        if (fragment instanceof Fragment) {
            view = ((Fragment) fragment).getView();
        } else if (fragment instanceof androidx.fragment.app.Fragment) {
            view = ((androidx.fragment.app.Fragment) fragment).getView();
        }

        // Only fragments whose view already exists are timed; a second start for the same fragment
        // overwrites the earlier start stamp.
        if (view != null) {
            resumeTimes.put(fragment.hashCode(), new Pair<>(AnalysisManager.getApiProvider().getCurrentTimeStamp(), fragment.getClass().getSimpleName()));
        }
    }

    private static void reportDuration(Object fragment) {
        if (fragment != null) {
            // Removing the entry means repeated end calls, for example a pause followed by hidden,
            // report only once.
            Pair<Long, String> p = resumeTimes.remove(fragment.hashCode());
            if (p != null) {
                // Example: a start stamp of 1000 and an end stamp of 4500 give a duration of 3500,
                // sent as the string "3500" with the fragment's simple class name as the page.
                Long duration = AnalysisManager.getApiProvider().getCurrentTimeStamp() - p.first;
                String pageClass = p.second;
                Map<String, Object> pageProps = new HashMap<>();
                pageProps.put("duration", String.valueOf(duration));
                EventAnalysisImpl.getInstance().eventPv(pageClass, pageProps);
            }
        }
    }

    // hashCode -> (start time ms, page class simple name)
    private static HashMap<Integer, Pair<Long, String>> resumeTimes = new HashMap<>();
}
