// Stand-in for Play services' geofencing client (needs Play services, which the host lacks): keeps
// the phone's fences, watches Android's GPS updates while there are any, and sends a fence's
// PendingIntent (read by GeofencingEvent) when the phone enters or leaves it.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    /** The phone's fences by request id (one set for the app, as on a phone). */
    private static final Map<String, Fence> fences = new LinkedHashMap<>();
    private static LocationListener watcher;
    private static Context app;
    private final Context context;

    private static final class Fence {
        final Geofence.Circle circle;
        final PendingIntent intent;
        boolean inside;

        Fence(Geofence.Circle circle, PendingIntent intent) {
            this.circle = circle;
            this.intent = intent;
        }
    }

    /**
     * Fences are kept statically per application context, and a different application context
     * drops every fence and the watcher.
     */
    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
        if (app != this.context) {
            app = this.context;
            fences.clear();
            watcher = null;
        }
    }

    /**
     * Always succeeds at once through Tasks.forResult, whatever the permissions or settings, while
     * Play services can fail the task.
     */
    @SuppressLint("MissingPermission")
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location here = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (here == null) {
            here = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        for (Geofence geofence : request.geofences) {
            Fence fence = new Fence((Geofence.Circle) geofence, intent);
            fence.inside = here != null && fence.circle.contains(here);
            fences.put(geofence.getRequestId(), fence);
            if (fence.inside && (request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                report(fence, Geofence.GEOFENCE_TRANSITION_ENTER);
            }
        }
        watch(manager);
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent intent) {
        Iterator<Fence> it = fences.values().iterator();
        while (it.hasNext()) {
            if (it.next().intent.equals(intent)) {
                it.remove();
            }
        }
        watch((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        fences.keySet().removeAll(requestIds);
        watch((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return Tasks.forResult(null);
    }

    /** Listens to the position while fences remain, and stops when none do. */
    @SuppressLint("MissingPermission")
    private void watch(LocationManager manager) {
        if (fences.isEmpty() && watcher != null) {
            manager.removeUpdates(watcher);
            watcher = null;
        } else if (!fences.isEmpty() && watcher == null) {
            watcher = location -> {
                for (Fence fence : new ArrayList<>(fences.values())) {
                    boolean inside = fence.circle.contains(location);
                    if (inside != fence.inside) {
                        fence.inside = inside;
                        report(fence, inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT);
                    }
                }
            };
            // Only the GPS provider is watched, with no minimum time or distance, unlike Play
            // services, which also uses network positioning.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, watcher, Looper.getMainLooper());
        }
    }

    /**
     * Each report names a single fence, whereas Play services can list several triggering fences
     * in one intent.
     */
    private void report(Fence fence, int transition) {
        if ((fence.circle.transitionTypes & transition) == 0) {
            return;
        }
        Intent event = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS,
                        new ArrayList<>(Collections.singletonList(fence.circle.getRequestId())));
        try {
            fence.intent.send(context, 0, event);
        } catch (PendingIntent.CanceledException e) {
            fences.remove(fence.circle.getRequestId());
        }
    }
}
