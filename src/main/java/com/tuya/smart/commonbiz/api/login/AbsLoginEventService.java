package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

/**
 * The login module's entry points: open login, log in again after the session ended, and the
 * clean-up after a logout.
 */
public abstract class AbsLoginEventService extends MicroService {

    /** Opens the login page; extras go along to it (may be null). */
    public abstract void goLogin(Context context, Bundle extras);

    /** Logs in again; isSession: the cloud session expired (rather than the user logging out). */
    public abstract void reLogin(Context context, boolean isSession);

    /** Clears what the logged-out user left behind. */
    public abstract void onLogout(Context context);
}
