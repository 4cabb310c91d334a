package com.tuya.smart.panelcaller.event.type;

/**
 * Posted when the user cancels the panel-load progress dialog.
 */
public class PanelLoadCancelEventModel {
}
