package com.tuya.smart.uispecs.component;

/**
 * Moves a pager to a page.
 */
public interface IScrollManager {
    void setCurrentItem(int currentItem, boolean smoothScroll);
}
