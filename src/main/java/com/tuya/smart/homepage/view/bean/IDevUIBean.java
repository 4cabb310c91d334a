package com.tuya.smart.homepage.view.bean;

/**
 * A device or group tile of a room page, known by its UI id ("dev-..." or "group-...").
 */
public interface IDevUIBean extends IHomeUIItem {
    String getId();
}
