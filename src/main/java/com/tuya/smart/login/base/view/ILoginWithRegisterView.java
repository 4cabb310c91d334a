/*
 * Marks the login-or-register screen; it declares no methods.
 */
package com.tuya.smart.login.base.view;


public interface ILoginWithRegisterView {
}
