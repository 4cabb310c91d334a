package com.tuya.smart.login.base.model;

/**
 * Posted on the event bus when the login flow is over: its screens close.
 */
public class LoginCloseModel {
}
