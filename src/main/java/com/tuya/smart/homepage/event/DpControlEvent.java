package com.tuya.smart.homepage.event;

import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;

/**
 * Bus events of the home list's quick control: one data point (switch or shortcut), or several
 * shortcuts shown in one bottom dialog.
 */
public interface DpControlEvent {
    void onEvent(DpControlEventModel model);

    void onEvent(DpsControlEventModel model);
}
