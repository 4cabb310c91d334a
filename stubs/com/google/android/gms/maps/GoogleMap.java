// Stand-in for Google Maps (a renderer the host can't run): the camera of the plain map view
// that SupportMapFragment shows, and the listeners told when it moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private float minZoom = 2;
    private float maxZoom = 21;
    private boolean myLocationEnabled;
    private final UiSettings uiSettings = new UiSettings();
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;
    private OnCameraChangeListener changeListener;
    Runnable onChange;

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, update.position.zoom));
        camera = new CameraPosition(update.position.target, zoom);
        // Unlike Google Maps, no move-started event is raised before these.
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
        if (changeListener != null) {
            changeListener.onCameraChange(camera);
        }
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
        if (onChange != null) {
            onChange.run();
        }
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
    }

    /**
     * The flag is only stored: no location dot is drawn and no permission is checked, while Google
     * Maps throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        changeListener = listener;
    }
}
