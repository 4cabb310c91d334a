// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener (the user's homes changed in the cloud; the called member only).
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeChangeListener {
    /** The logged-in user was invited into the home. */
    void onHomeInvite(long homeId, String homeName);
}
