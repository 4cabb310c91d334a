/*
 * Coordinates device location for the whole process through a lazily created singleton. At
 * construction it chooses an ILocation service, amap or Google, and loads the last stored
 * LocationBean in the background. updateLocation starts one locating run, guarded by a 15-second
 * timer that allows a single retry. Fixes arrive in onLocation, which pushes the coordinates to
 * the SDK and posts a LocationEvent. It asks LocationRequester for a new bean only after a large
 * move or a language change. The outcome is stored through LocationStorage and broadcast under
 * BROADCAST_ACTION_LOCATION. The locating flag, the locationReceived flag, retryCount and the
 * current location are shared by the caller, timer and callback threads.
 */
package com.tuya.smart.location.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.listener.ILocation;
import com.tuyasmart.listener.ILocationManager;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.location.AmapLocationService;
import com.tuyasmart.stencil.location.GoogleLocationService;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.LocationEvent;
import unnamed.LocationRequester;

public class TuyaLocationManager implements ILocationManager {

    /**
     * Action of the result broadcast; its boolean extra "result" is true on success.
     */
    public static final String BROADCAST_ACTION_LOCATION = "tuya.intent.action.LOCATION";
    /**
     * 1000 * 60 * 60 * 2 = 7,200,000 ms, which is two hours, used as the minimum update interval.
     * MIN_DISTANCE is 50 metres.
     */
    public static final long MIN_TIME = 1000 * 60 * 60 * 2;
    public static final float MIN_DISTANCE = 50;

    /**
     * Called before every start and on every timeout, so each attempt begins from a stopped
     * service.
     */
    private void stopLocating() {
        locationService.stop();
    }


    private LocationBean location;
    private LocationRequester locationRequester;
    private ILocation locationService;
    /**
     * True from the moment updateLocation claims a run until sendResultBroadcast clears it.
     */
    private AtomicBoolean locating = new AtomicBoolean(false);

    /**
     * Counts starts in the current run. The timeout handler retries while it is below 2, so a run
     * makes at most two attempts.
     */
    private int retryCount = 0;
    /**
     * Set on the first fix, and nothing in this class clears it; after that, updateLocation does
     * nothing.
     */
    private AtomicBoolean locationReceived = new AtomicBoolean(false);
    private Context context;
    private LocationStorage locationStorage;
    private AsyncTask<Void, Void, Void> timeKiller;
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile TuyaLocationManager instance;
    private String locationType;

    private TuyaLocationManager(Context context) {
        // The application context is kept so the long-lived singleton does not hold an activity.
        this.context = context.getApplicationContext();
        location = new LocationBean();
        locationStorage = LocationStorage.getInstance(this.context);
        // chooseLocationService also sets locationType as a side effect, and onLocation later
        // sends that value with each update request.
        this.locationService = chooseLocationService();
        locationRequester = new LocationRequester();
        // Runs on the executor, so until it finishes, location is the empty bean created above and
        // onLocation may measure distance from it.
        loadCachedLocationAsync();
    }

    public static TuyaLocationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TuyaLocationManager.class) {
                if (instance == null) {
                    instance = new TuyaLocationManager(context);
                }
            }
        }
        return instance;
    }

    private void loadCachedLocationAsync() {
        TuyaExecutor.getInstance().submitCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                loadCachedLocation();
            }
        });
    }

    public synchronized void updateLocation() {
        // Starts a run only if no fix has arrived yet and no run is active. compareAndSet makes
        // the claim atomic, so concurrent callers start at most one run.
        if (!locationReceived.get() && locating.compareAndSet(false, true)) {//执行主动更新
            stopLocating();
            startLocating();
        }
    }

    private void startLocating() {
        final int TIMEOUT = 15;
        startTimeKiller(TIMEOUT);//15S超时控制
        // Incremented before each start. The first start sets it to 1 and the timeout retries; the
        // retry sets it to 2, and the next timeout gives up.
        retryCount++;
        locationService.start();
    }

    private void startTimeKiller(final int seconds) {
        // Cancels any earlier timer so only one timeout is pending at a time.
        cancelTimeKiller();
        timeKiller = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Sleeps in one-second steps and checks isCancelled between them, because
                // SystemClock.sleep ignores interrupts. A cancel therefore takes effect within
                // about a second.
                for (int i = 0; i < seconds && !isCancelled(); i++) {
                    SystemClock.sleep(1000);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void d) {
                // A run that already finished has locating false, so a timer that expires late
                // does nothing.
                if (isCancelled() || !locating.get()) {//更新完成或更新被取消
                    return;
                }
                L.d("TuyaLocationManager", "TuyaLocationManager >> time out!");
                stopLocating();
                //retry once if no response came back
                if (retryCount < 2) {
                    startLocating();
                } else {
                    // Both attempts timed out, so the counter is reset and a failure is broadcast,
                    // which also clears locating.
                    retryCount = 0;
                    sendResultBroadcast(1);
                }
            }

            @Override
            protected void onCancelled() {
            }
        };
        L.d("TuyaLocationManager", "TimeKiller >> start!");
        timeKiller.execute(new Void[]{null, null});
    }

    private synchronized void cancelTimeKiller() {
        if (timeKiller != null) {
            timeKiller.cancel(true);
            L.d("TuyaLocationManager", "TimeKiller >> canceled!");
        }
    }


    private void loadCachedLocation() {
        // Replaces the current location from storage. This runs on an executor thread, and the
        // field is not volatile.
        location = locationStorage.getLocation();
        TuyaSdk.setLatAndLong(String.valueOf(location.getLat()), String.valueOf(location.getLon()));
    }

    public LocationBean getLocation() {
        return location;
    }


    /**
     * Clearing the flag lets a later updateLocation start a run, but only while no fix has been
     * received.
     */
    private synchronized void resetLocating() {
        locating.set(false);
    }

    public boolean getIsLocating() {
        return locating.get();
    }

    private void sendResultBroadcast(int result) {
        resetLocating();
        Intent intent = new Intent(BROADCAST_ACTION_LOCATION);
        // The code 1 means failure and sends false; any other code, as used here with 0, sends
        // true.
        intent.putExtra("result", (result != 1));
        context.sendBroadcast(intent);
    }

    /**
     * Receives the answer to the requestUpdate made in onLocation; both branches end the run with
     * a broadcast.
     */
    private Business.ResultListener<LocationBean> resultListener = new Business.ResultListener<LocationBean>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, LocationBean bizResult, String apiName) {
            sendResultBroadcast(1);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, LocationBean bizResult, String apiName) {
            // Stamps the current language so the isLangChanged check in the next onLocation stays
            // false until the language changes.
            bizResult.setLang(TuyaUtil.getLang(context));
            location = bizResult;
            // Persisted so that loadCachedLocation on the next start restores this bean.
            locationStorage.setLocation(bizResult);
            sendResultBroadcast(0);
        }
    };

    @Override
    public void onLocation(LocationBean newLocation) {
        // The timer is cancelled only during an active run, because fixes can also arrive when no
        // run is active.
        if (locating.get()) {
            cancelTimeKiller();//主动更新时停止超时器
        }
        retryCount = 0;//重置重试次数

        locationReceived.set(true);
        TuyaSdk.setLatAndLong(String.valueOf(newLocation.getLat()), String.valueOf(newLocation.getLon()));

        TuyaSmartSdk.getEventBus().post(new LocationEvent(newLocation));


        // The server is asked only when the fix moved more than 1000 from the held location or the
        // language changed. Example: a move of 1500 sends a request, while a move of 200 in the
        // same language broadcasts success at once during a run and does nothing outside one.
        double delta = MapUtil.calculateDistance(location.getLat(), location.getLon(), newLocation.getLat(), newLocation.getLon());
        boolean isLangChanged = !TextUtils.equals(location.getLang(), TuyaUtil.getLang(context));
        if (delta > 1000 || isLangChanged) {
            // The run's broadcast then comes from resultListener, which also clears locating.
            locationRequester.requestUpdate(newLocation.getLat(), newLocation.getLon(), locationType, resultListener);
        } else if (locating.get()) {
            sendResultBroadcast(0);
        }
        // The service is stopped after every fix, so further fixes come only from a later start.
        locationService.stop();
    }

    private ILocation chooseLocationService() {
        // Accounts that are not foreign prefer AmapLocationService and fall back to Google;
        // foreign accounts prefer Google and fall back to amap. locationType records the preferred
        // branch, not the service actually returned.
        if (!TuyaSdk.isForeginAccount()) {
            locationType = "amap";
            L.d("TuyaLocationManager", locationType);
            AmapLocationService amapLocationService = (AmapLocationService) MicroServiceManager.getInstance().findServiceByInterface(AmapLocationService.class.getName());
            if (amapLocationService != null) {
                return amapLocationService.createLocation(context, this);
            } else {
                L.d("TuyaLocationManager", "没有高德服务，走google地图");
                return getGoogleService();
            }
        } else {
            locationType = "google";
            L.d("TuyaLocationManager", locationType);
            // The Play services status is only reported; it does not change which service is
            // chosen.
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (status != ConnectionResult.SUCCESS) {
                L.e("TuyaLocationManager", "google map不可用 status:" + status);
            }
            if (getGoogleService() != null) {
                return getGoogleService();
            } else {
                return getAmapService();
            }
        }
    }

    /**
     * Returns null when no GoogleLocationService is registered. The exception is thrown and caught
     * locally only to print a stack trace.
     */
    private ILocation getGoogleService() {
        GoogleLocationService locationService = (GoogleLocationService) MicroServiceManager.getInstance().findServiceByInterface(GoogleLocationService.class.getName());
        if (locationService != null) {
            return locationService.createLocation(context, this);
        } else {
            try {
                try {
                    throw new ClassNotFoundException("can't acquire google map class");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    L.e("TuyaLocationManager", "can't acquire  google map  class");
                }
            } catch (Throwable e) {
            }
            return null;
        }
    }

    /**
     * Mirrors getGoogleService for AmapLocationService and returns null when that service is not
     * registered.
     */
    private ILocation getAmapService() {
        AmapLocationService locationService = (AmapLocationService) MicroServiceManager.getInstance().findServiceByInterface(AmapLocationService.class.getName());
        if (locationService != null) {
            return locationService.createLocation(context, this);
        } else {
            try {
                try {
                    throw new ClassNotFoundException("can't acquire amap  class");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    L.e("TuyaLocationManager", "can't acquire  amap   class");
                }
            } catch (Throwable e) {
            }
            return null;
        }
    }
}
