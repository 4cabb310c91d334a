/*
 * Handler for the posted LoginCloseModel that tells the login screens to close.
 */
package com.tuya.smart.login.base.event;

import com.tuya.smart.login.base.model.LoginCloseModel;

public interface LoginCloseEvent {
    void onEvent(LoginCloseModel bean);
}
