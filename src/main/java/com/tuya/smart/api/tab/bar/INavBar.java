package com.tuya.smart.api.tab.bar;

/**
 * The home screen's navigation bar style (TuyaTabConfig.getNavBar).
 */
public interface INavBar {
}
