// Stand-in for Play services' geofencing (needs Play services, which the host lacks): a circular
// fence around a point, and the transitions (entering, leaving) that it reports.
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;

    String getRequestId();

    final class Builder {
        private final Circle circle = new Circle();

        public Builder setRequestId(String requestId) {
            circle.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            circle.latitude = latitude;
            circle.longitude = longitude;
            circle.radius = radius;
            return this;
        }

        /** The app's fences never expire (-1): they stay until removed. */
        public Builder setExpirationDuration(long millis) {
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            circle.transitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            return circle;
        }
    }

    final class Circle implements Geofence {
        String requestId;
        double latitude;
        double longitude;
        float radius;
        int transitionTypes;

        @Override
        public String getRequestId() {
            return requestId;
        }

        boolean contains(android.location.Location location) {
            float[] distance = new float[1];
            android.location.Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), distance);
            return distance[0] <= radius;
        }
    }
}
