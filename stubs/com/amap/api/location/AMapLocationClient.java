// Stand-in for the AMap location SDK (not served by Maven Central): reports the phone's last known
// position (Android's LocationManager: GPS first when the option asks, else the network), or error
// 12 when there is none or no permission. One report per start, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }
    public void unRegisterLocationListener(AMapLocationListener listener) { if (this.listener == listener) this.listener = null; }
    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        handler.post(() -> {
            if (listener != null) listener.onLocationChanged(locate());
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = option.gpsFirst
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        try {
            for (String provider : providers) {
                Location last = manager == null ? null : manager.getLastKnownLocation(provider);
                if (last != null) return new AMapLocation(0, "success", last.getLatitude(), last.getLongitude());
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "no location permission", 0, 0);
        }
        return new AMapLocation(12, "no location", 0, 0);
    }
}
