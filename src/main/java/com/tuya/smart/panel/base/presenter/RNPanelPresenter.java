/*
 * Base presenter for a React Native device panel that passes host-side events to the panel through
 * an RNPanelEventManager. The constructor reads the share flag from the activity's launch intent,
 * creates the manager, registers this object on the SDK event bus and registers a Bluetooth state
 * receiver on the activity. onDestroy undoes both registrations before destroying the manager.
 * Pause, resume, alarm-timer and general bus events are forwarded to the manager. Subclasses
 * supply the device operations: sending and reading dps, device info, navigation, properties and
 * title.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.event.IGeneralEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.AlarmTimerEvent;

import java.util.List;
import java.util.Map;

import unnamed.AlarmTimerUpdateEvent;

public abstract class RNPanelPresenter extends BasePresenter implements IGeneralEvent, AlarmTimerEvent {

    public static final String TAG = "RNPanelPresenter";

    final int mode = 3;
    public final Activity activity;
    private boolean shared;
    public static final String EXTRA_SHARE = "share";

    /**
     * Only ACTION_STATE_CHANGED is handled, and only STATE_OFF and STATE_ON notify the manager.
     * Intermediate states such as turning on are logged and dropped, and a missing extra reads as
     * 0, which matches neither case.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d(TAG, "bluetooth state change:" + state);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            eventManager.notifyBluetoothChanged(false);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            eventManager.notifyBluetoothChanged(true);
                            break;
                    }
                    break;
            }
        }
    };

    public RNPanelEventManager eventManager;

    /**
     * activity has to be assigned before loadShareFlag, because that method reads the activity's
     * intent.
     */
    public RNPanelPresenter(Activity activity){
        this.activity = activity;
        loadShareFlag();
        eventManager = new RNPanelEventManager();
        // This bus registration is paired with the unregister call in onDestroy, so each presenter
        // has to be destroyed to stop receiving alarm-timer and general events.
        TuyaSdk.getEventBus().register(this);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (activity != null && bluetoothReceiver!=null) {
            activity.registerReceiver(bluetoothReceiver, filter);
        }
    }

    public void setReactContext(ReactContext context) {
        eventManager.setReactContext(context);
    }

    /**
     * If the intent has no "share" extra, the flag defaults to false.
     */
    private void loadShareFlag() {
        Intent intent = activity.getIntent();
        shared = intent.getBooleanExtra(EXTRA_SHARE, false);
    }

    public void onPause(){
        eventManager.sendEnterBackgroundEvent();
    }

    public void onResume(){
        eventManager.sendEnterForegroundEvent();
    }

    public boolean isShare() {
        return shared;
    }


    @Override
    public void onEvent(AlarmTimerUpdateEvent update){
        eventManager.alarmTimerUpdate();
    }

    @Override
    public void onEvent(GeneralEventModel model) {
        eventManager.generalEvent(model);
    }

    /**
     * The receiver is set to null after it is unregistered, so a second onDestroy skips that step.
     * Unregistering twice would make Android throw IllegalArgumentException.
     */
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (activity != null && bluetoothReceiver!=null) {
            activity.unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
        eventManager.onDestroy();
    }

    /**
     * Sends dp data.
     */
    public abstract void send(String dps, IResultCallback callback);

    /**
     * get dps info
     */
    public void getDpsInfo(List<Integer> dps,IResultCallback callback) {
    }

    public abstract void getDp(String dps, IResultCallback callback);

    public abstract WritableMap getDevInfo(DeviceBean dev);

    public abstract int getMenuType();

    public abstract void sendByInternet(String dps, IResultCallback callback);

    public abstract void sendByIntranet(String dps, IResultCallback callback);

    public abstract void gotoMoreActivity();

    public abstract void gotoAlarmActivity(String dps);

    public abstract void gotoDpAlarmActivity(String name, String dps, int out, int type);

    public abstract void saveDeviceProperty(String code, String value, IResultCallback callback);

    public abstract void getDeviceProperty(IPropertyCallback<Map> callback);

    public abstract String getTitle();

    public abstract Object getDevInfo();

}
