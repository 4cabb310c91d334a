// Stand-in for Google Maps' fragment (the real one draws tiles through Play services): a plain
// view with the marker at the camera's centre and its coordinates; a tap moves the camera there
// (Web Mercator scale at the camera's zoom).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private View mapView;

    /**
     * Once the view exists the callback runs at once, inside this call; Google Maps always calls
     * back later, on the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapView != null) {
            callback.onMapReady(map);
        } else {
            waiting.add(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new PlainMapView(inflater.getContext());
        map.onChange = mapView::invalidate;
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : waiting) {
            callback.onMapReady(map);
        }
        waiting.clear();
    }

    private class PlainMapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PlainMapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
            paint.setTextSize(32);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            CameraPosition camera = map.getCameraPosition();
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy - 24, 16, paint);
            canvas.drawLine(cx, cy - 24, cx, cy, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(String.format(Locale.US, "%.5f, %.5f", camera.target.latitude,
                    camera.target.longitude), 16, getHeight() - 16, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A tap recentres the camera on the touched point, whereas Google Maps pans by
            // dragging and hands a tap to OnMapClickListener.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                CameraPosition camera = map.getCameraPosition();
                double degreesPerPixel = 360.0 / (256 * Math.pow(2, camera.zoom));
                double lng = camera.target.longitude + (event.getX() - getWidth() / 2f) * degreesPerPixel;
                double lat = camera.target.latitude - (event.getY() - getHeight() / 2f) * degreesPerPixel
                        * Math.cos(Math.toRadians(camera.target.latitude));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(Math.max(-85, Math.min(85, lat)), lng), camera.zoom));
                performClick();
            }
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
