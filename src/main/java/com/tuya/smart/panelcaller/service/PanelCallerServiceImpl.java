/*
 * Opens device and group panels by building a click chain with ClickDealFactory and running it.
 * run keeps one chain as currentDeal: it cancels the previous chain, subscribes the service to the
 * SDK event bus once, and starts the new chain with its bean. Panel-open events from the bus go to
 * every registered OnPanelOpenListener. The check-and-tip entry points first ask a wait-for-data
 * manager whether the device or group exists, and show a "not found" toast when it does not.
 * onDestroy cancels the chain and unsubscribes.
 */
package com.tuya.smart.panelcaller.service;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.panelcaller.check.ClickDealFactory;
import com.tuya.smart.panelcaller.event.type.PaneOpenEventModel;
import com.tuya.smart.panelcaller.manager.AbsWaitForDataManager;
import com.tuya.smart.panelcaller.manager.PanelLoadProgressViewManager;
import com.tuya.smart.panelcaller.manager.WaitForDevDataManager;
import com.tuya.smart.panelcaller.manager.WaitForGroupDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens panels through the click chains of ClickDealFactory; one chain runs at a time (a new one
 * cancels the last). Panel-open events of the chains are relayed to the registered listeners.
 */
public class PanelCallerServiceImpl extends AbsPanelCallerService {

    /**
     * Copy-on-write, so onEvent can iterate while listeners are added or removed.
     */
    private final List<OnPanelOpenListener> listeners = new CopyOnWriteArrayList<>();
    private BaseClickDeal currentDeal;
    /**
     * True while subscribed to the event bus; it stops registerEvent from subscribing twice, and
     * onDestroy resets it.
     */
    private boolean registered;

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId) {
        goPanelWithCheckAndTip(activity, devId, null);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId, Bundle extra) {
        WaitForDevDataManager manager = new WaitForDevDataManager(devId, this);
        if (manager.isDataExist()) {
            DeviceBean deviceBean = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // The caller's extra goes on as the scene bundle; no transmission bundle is passed.
            goPanel(activity, deviceBean, extra, null);
        } else {
            ToastUtil.showToast(activity, R.string.no_device_found);
        }
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, long groupId, boolean isAdmin) {
        openWhenExist(activity, new WaitForGroupDataManager(groupId, this, isAdmin));
    }

    private void openWhenExist(Activity activity, AbsWaitForDataManager manager) {
        if (manager.isDataExist()) {
            // The group manager opens the panel itself once its data exists.
            manager.goPanel(activity);
        } else {
            ToastUtil.showToast(activity, R.string.no_device_found);
        }
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean) {
        goPanel(activity, deviceBean, null, null);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean, Bundle sceneBundle, Bundle transmissionBundle) {
        if (deviceBean == null) {
            ToastUtil.showToast(activity, R.string.no_device_found);
            return;
        }
        run(ClickDealFactory.generateDeviceDeal(activity, deviceBean, sceneBundle, transmissionBundle), deviceBean);
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin) {
        if (groupBean == null) {
            ToastUtil.showToast(activity, R.string.group_no_device);
            return;
        }
        run(ClickDealFactory.generateGroupClickDeal(activity, groupBean, isAdmin, null, null), groupBean);
    }

    @SuppressWarnings("unchecked")
    private void run(BaseClickDeal deal, Object bean) {
        // Cancelling first means a chain started earlier cannot carry on after the new one begins.
        cancel();
        currentDeal = deal;
        registerEvent();
        // Subscribing comes before deal, so events the chain posts while it starts still reach
        // onEvent.
        deal.deal(bean);
    }

    private void registerEvent() {
        if (!registered) {
            TuyaSmartSdk.getEventBus().register(this);
            registered = true;
        }
    }

    @Override
    public void cancel() {
        if (currentDeal != null) {
            currentDeal.cancel();
            currentDeal = null;
        }
    }

    @Override
    public void registerPanelOpenListener(OnPanelOpenListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The bus subscription is made even for a null or repeated listener;
        // unregisterPanelOpenListener only removes the listener and leaves the subscription.
        registerEvent();
    }

    @Override
    public void unregisterPanelOpenListener(OnPanelOpenListener listener) {
        listeners.remove(listener);
    }

    public void onEvent(PaneOpenEventModel event) {
        for (OnPanelOpenListener listener : listeners) {
            listener.onOpenPanel(event.getDevId(), event.getGroupId());
        }
    }

    @Override
    public void onDestroy() {
        cancel();
        PanelLoadProgressViewManager.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
        // Cleared so that a later run or registerPanelOpenListener subscribes again.
        registered = false;
    }
}
