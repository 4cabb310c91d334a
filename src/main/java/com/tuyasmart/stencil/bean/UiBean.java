package com.tuyasmart.stencil.bean;

/**
 * The cloud's answer to a panel UI upgrade request (nothing in the app reads its fields yet).
 */
public class UiBean {
}
