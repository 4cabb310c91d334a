package com.tuya.smart.api.tab;

/**
 * Told when its tab's page is left and entered.
 */
public interface ITabChangeListener {
    void onLeave();

    void onEnter();
}
