package com.tuya.smart.personal.ui.base.event;

/**
 * Asks the personal centre to rebuild its menu.
 */
public class PersonalUpdateMenuListEventModel {
}
