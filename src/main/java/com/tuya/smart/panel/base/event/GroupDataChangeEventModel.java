package com.tuya.smart.panel.base.event;

/**
 * Posted on the SDK event bus when a group's members changed.
 */
public class GroupDataChangeEventModel {
}
