package com.tuya.smart.personal.ui.base.event;

/**
 * Asks the personal centre to check for new messages (its red dot).
 */
public class PersonalRefreshRedDotModel {
}
