package com.tuya.smart.login.base.global;

/**
 * Login flow state shared by its screens.
 */
public final class Constants {
    /** 1 while the password is changed from a logged-in session (it logs in again after the reset). */
    public static int CHANGE_PASSWORD_FROM = 0;

    private Constants() {
    }
}
