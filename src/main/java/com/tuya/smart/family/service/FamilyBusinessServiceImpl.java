package com.tuya.smart.family.service;

import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnAreaCompleteListener;
import com.tuya.smart.family.api.listener.OnMemberListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners of the family events and tells them each event sent.
 */
public class FamilyBusinessServiceImpl extends AbsFamilyBusinessService {
    private final List<OnAreaCompleteListener> areaCompleteListeners = new CopyOnWriteArrayList<>();
    private final List<OnMemberListener> memberListeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerAreaCompleteListener(OnAreaCompleteListener listener) {
        if (listener != null && !areaCompleteListeners.contains(listener)) {
            areaCompleteListeners.add(listener);
        }
    }

    @Override
    public void unregisterAreaCompleteListener(OnAreaCompleteListener listener) {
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
        for (OnAreaCompleteListener listener : areaCompleteListeners) {
            listener.onAreaComplete(homeId, roomId);
        }
    }
}
