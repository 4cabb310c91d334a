package com.tuya.smart.family.listener;

import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;

/**
 * Told when the user is invited into a home (the home SDK's push).
 */
public interface HomeInviteListener extends ITuyaHomeChangeListener {
}
