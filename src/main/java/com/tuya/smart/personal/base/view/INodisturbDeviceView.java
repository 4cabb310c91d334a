package com.tuya.smart.personal.base.view;

import java.util.ArrayList;

/**
 * The screen that picks the devices of a do-not-disturb period.
 */
public interface INodisturbDeviceView {
    void refreshDeviceList(ArrayList list);
}
