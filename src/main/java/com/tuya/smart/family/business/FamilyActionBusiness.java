package com.tuya.smart.family.business;

import com.tuya.smart.sdk.TuyaSdk;

import unnamed.CacheRefreshEvent;

/**
 * Tells the rest of the app about family actions.
 */
public class FamilyActionBusiness {

    /** A home was added: the screens that show the user's homes reload them. */
    public void sendAddFamilyEvent() {
        TuyaSdk.getEventBus().post(new CacheRefreshEvent());
    }
}
