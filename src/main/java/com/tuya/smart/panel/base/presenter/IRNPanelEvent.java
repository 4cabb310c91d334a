/*
 * Callback contract a panel presenter implements to receive network changes, cloud, local and
 * Bluetooth online state, data-point publishes, scan results, general events, alarm-timer updates
 * and teardown.
 */
package com.tuya.smart.panel.base.presenter;

import com.tuya.smart.panel.base.event.GeneralEventModel;

import unnamed.ScanResultEvent;

public interface IRNPanelEvent {

    public void networkChanged(boolean available);
    public void deviceChanged();
    public void notifyDevOnline(boolean eventOnline);
    public void notifyDevLocalOnline(boolean eventOnline);
    public void publishDps(String tid);
    public void notifyBluetoothChanged(boolean eventOnline);
    public void scanResult(ScanResultEvent event);
    public void generalEvent(GeneralEventModel event);
    void alarmTimerUpdate();
    public void onDestroy();
}
