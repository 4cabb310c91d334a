package com.tuya.smart.homepage.view.bean;

/**
 * A room page of the home list: id and name, equal when both are.
 */
public class RoomUIBean extends com.tuyasmart.stencil.bean.RoomUIBean {
}
