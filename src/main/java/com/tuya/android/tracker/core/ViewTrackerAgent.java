package com.tuya.android.tracker.core;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.api.MicroContext;

/**
 * What the app's listeners call to track a user action: each hands the view (or dialog button,
 * list row) to ViewTracker. The first call starts following the activities and clears the
 * tracker's stored image URLs if the app was updated.
 */
public class ViewTrackerAgent {
    private static volatile boolean started;

    private static ViewTracker tracker() {
        if (!started) {
            synchronized (ViewTrackerAgent.class) {
                Application application = MicroContext.getApplication();
                if (!started && application != null) {
                    ActivityTracker.getInstance().register(application);
                    AppUpdateMonitor.getInstance().checkVersionChange(application);
                    started = true;
                }
            }
        }
        return ViewTracker.getInstance();
    }

    public static void onClick(View view) {
        if (view != null) tracker().onTrack(view);
    }

    public static void onClick(DialogInterface dialog, int which) {
        if (dialog != null) tracker().onTrackDialog(dialog, which);
    }

    public static void onLongClick(View view) {
        if (view != null) tracker().onTrackLongClick(view);
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) tracker().onTrackListItem(view, position);
    }

    public static void onStopTrackingTouch(View seekBar) {
        if (seekBar != null) tracker().onTrack(seekBar);
    }

    public static void onCheckedChanged(View view, boolean isChecked) {
        if (view != null) tracker().onTrack(view);
    }
}
