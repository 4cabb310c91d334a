/*
 * Root of tab_config.json as read: one TabConfig per tab in tabList.
 */
package com.tuya.smart.appshell.model;

import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

/**
 * tab_config.json: {"tabList": [TabConfig, ...]}
 */
public class TabModule {
    public List<TabConfig> tabList;
}
