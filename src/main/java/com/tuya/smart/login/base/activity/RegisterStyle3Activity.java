package com.tuya.smart.login.base.activity;

/**
 * Registration for the countries whose phone numbers may register (same steps as RegisterActivity).
 */
public class RegisterStyle3Activity extends RegisterActivity {
}
