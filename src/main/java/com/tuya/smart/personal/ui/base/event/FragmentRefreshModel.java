package com.tuya.smart.personal.ui.base.event;

/**
 * Asks the personal centre page to refresh.
 */
public class FragmentRefreshModel {
}
