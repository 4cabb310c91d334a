/*
 * Keeps four listener lists and, when the matching send method is called, calls every listener in
 * a list in registration order on the sender's thread. onEvent turns an AddMemberEventModel from
 * the SDK's event bus into onAddMember calls. The constructor registers with the event bus and the
 * home SDK, so an instance must exist before such events arrive.
 */
package com.tuya.smart.family.service;

import com.tuya.smart.family.FamilyInstance;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnAreaCompleteListener;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;
import com.tuya.smart.family.api.listener.OnMemberListener;
import com.tuya.smart.family.event.AddMemberEventModel;
import com.tuya.smart.family.event.MemberAddEvent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners of the family events and tells them each event sent; a member added on the
 * family screens (AddMemberEventModel on the event bus) reaches the member listeners, and the cloud's
 * home invitations reach FamilyInstance's invite listener.
 */
public class FamilyBusinessServiceImpl extends AbsFamilyBusinessService implements MemberAddEvent {
    /**
     * Copy-on-write lists let a listener register or unregister during a send: the loop keeps
     * iterating its snapshot, and the change applies from the next send.
     */
    private final List<OnAreaCompleteListener> areaCompleteListeners = new CopyOnWriteArrayList<>();
    private final List<OnMemberListener> memberListeners = new CopyOnWriteArrayList<>();
    private final List<OnFamilyCompleteListener> completeListeners = new CopyOnWriteArrayList<>();
    private final List<OnLeaveFamilyListener> leaveListeners = new CopyOnWriteArrayList<>();

    public FamilyBusinessServiceImpl() {
        // Registers this object as an event bus subscriber so onEvent receives posts; each new
        // instance registers again.
        TuyaSdk.getEventBus().register(this);
        // an invitation pushed by the cloud asks the user in the screen in view (FamilyInstance)
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(FamilyInstance.getInstance().getInviteListener());
    }

    @Override
    public void registerAreaCompleteListener(OnAreaCompleteListener listener) {
        // A null listener is ignored, and one already present (by equals) is not added twice, so
        // repeated registration still calls it once per event.
        if (listener != null && !areaCompleteListeners.contains(listener)) {
            areaCompleteListeners.add(listener);
        }
    }

    @Override
    public void unregisterAreaCompleteListener(OnAreaCompleteListener listener) {
        // Removing a listener that was never added, or null, does nothing.
        areaCompleteListeners.remove(listener);
    }

    @Override
    public void registerMemberListener(OnMemberListener listener) {
        if (listener != null && !memberListeners.contains(listener)) {
            memberListeners.add(listener);
        }
    }

    @Override
    public void unregisterMemberListener(OnMemberListener listener) {
        memberListeners.remove(listener);
    }

    @Override
    public void sendAreaCompleteEvent(long homeId, long roomId) {
        // Each listener is called synchronously; an exception thrown by one stops the loop, and
        // the remaining listeners are not called.
        for (OnAreaCompleteListener listener : areaCompleteListeners) {
            listener.onAreaComplete(homeId, roomId);
        }
    }

    @Override
    public void registerFamilyCompleteListener(OnFamilyCompleteListener listener) {
        if (listener != null && !completeListeners.contains(listener)) {
            completeListeners.add(listener);
        }
    }

    @Override
    public void unregisterFamilyCompleteListener(OnFamilyCompleteListener listener) {
        completeListeners.remove(listener);
    }

    @Override
    public void registerLeaveFamilyListener(OnLeaveFamilyListener listener) {
        if (listener != null && !leaveListeners.contains(listener)) {
            leaveListeners.add(listener);
        }
    }

    @Override
    public void unregisterLeaveFamilyListener(OnLeaveFamilyListener listener) {
        leaveListeners.remove(listener);
    }

    @Override
    public void sendFamilyCompleteEvent(long homeId, String name, double lon, double lat, String geoName, List<String> rooms) {
        for (OnFamilyCompleteListener listener : completeListeners) {
            listener.onFamilyUpdated(homeId, name, lon, lat, geoName, rooms);
        }
    }

    @Override
    public void sendLeaveFamilyEvent(long homeId) {
        for (OnLeaveFamilyListener listener : leaveListeners) {
            listener.onLeaveFamily(homeId);
        }
    }

    @Override
    public void onEvent(AddMemberEventModel event) {
        for (OnMemberListener listener : memberListeners) {
            // The event's member id is not used: 0 is always passed as memberId, with the event's
            // home id as familyId.
            listener.onAddMember(event.getHomeId(), 0);
        }
    }
}
