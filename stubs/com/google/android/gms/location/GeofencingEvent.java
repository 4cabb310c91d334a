// Stand-in for Play services' geofencing: the transition that GeofencingClient sent to a fence's
// PendingIntent, read back from the intent.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.transition";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.request_ids";
    private final int transition;
    private final List<Geofence> triggering = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        List<String> ids = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        if (ids != null) {
            for (String id : ids) {
                triggering.add(new Geofence.Builder().setRequestId(id).setTransitionTypes(transition).build());
            }
        }
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return intent == null ? null : new GeofencingEvent(intent);
    }

    /**
     * Any intent that lacks the transition extra counts as an error here, which includes every
     * intent not sent by this GeofencingClient.
     */
    public boolean hasError() {
        return transition == -1;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggering;
    }
}
