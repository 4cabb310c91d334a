package com.tuya.smart.panel.base.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The launch options of a group panel: those of a device, with the group's dp codes.
 */
public class GroupLaunchOption extends DeviceLaunchOption {

    public void setDpCodes(Map<String, Object> dpCodes) {
        devInfo.putSerializable("dpCodes", dpCodes == null ? new HashMap<String, Object>() : new HashMap<>(dpCodes));
    }
}
