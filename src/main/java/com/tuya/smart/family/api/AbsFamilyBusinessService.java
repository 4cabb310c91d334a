package com.tuya.smart.family.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.family.api.listener.OnAreaCompleteListener;
import com.tuya.smart.family.api.listener.OnMemberListener;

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
}
