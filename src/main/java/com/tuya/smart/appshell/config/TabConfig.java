package com.tuya.smart.appshell.config;

/**
 * One entry of tab_config.json: the tab's name (the key a "tab" extra selects it by), the
 * ITabGetter class, or a url that a click opens instead of a page. index is the tab's position
 * among the page tabs, set by AppShellConfig.
 */
public class TabConfig {
    public String name;
    public String tabGetter;
    public String url;
    public int index = -1;
}
