/*
 * Marker event with no fields, passed to ScheduleChangeEvent.onEvent; its class alone identifies
 * the event.
 */
package com.tuya.smart.scene.base.event.model;

public class ScheduleChangeModel {
}
