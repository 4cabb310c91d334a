package com.tuya.smart.family.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.family.api.listener.OnAreaCompleteListener;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;
import com.tuya.smart.family.api.listener.OnMemberListener;

import java.util.List;

/**
 * The family module's event service: screens register for room and member events, and the
 * family screens send them.
 */
public abstract class AbsFamilyBusinessService extends MicroService {

    public abstract void registerAreaCompleteListener(OnAreaCompleteListener listener);

    public abstract void unregisterAreaCompleteListener(OnAreaCompleteListener listener);

    public abstract void registerMemberListener(OnMemberListener listener);

    public abstract void unregisterMemberListener(OnMemberListener listener);

    /** A room was added to a home: tells every area listener (homeId, roomId). */
    public abstract void sendAreaCompleteEvent(long homeId, long roomId);

    public abstract void registerFamilyCompleteListener(OnFamilyCompleteListener listener);

    public abstract void unregisterFamilyCompleteListener(OnFamilyCompleteListener listener);

    public abstract void registerLeaveFamilyListener(OnLeaveFamilyListener listener);

    public abstract void unregisterLeaveFamilyListener(OnLeaveFamilyListener listener);

    /** A home's name, place or rooms changed: tells every family-complete listener. */
    public abstract void sendFamilyCompleteEvent(long homeId, String name, double lon, double lat, String geoName, List<String> rooms);

    /** The user left the home: tells every leave listener. */
    public abstract void sendLeaveFamilyEvent(long homeId);

    /** Whether the screen for a user without a home is the one in front. */
    public boolean noFamilyActivityInTop() {
        return unnamed.ActivityStackHelper.getForeActivity() instanceof com.tuya.smart.family.activity.NoFamilyActivity;
    }
}
