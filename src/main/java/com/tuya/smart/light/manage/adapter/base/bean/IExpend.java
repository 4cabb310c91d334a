package com.tuya.smart.light.manage.adapter.base.bean;

/**
 * A row of a sectioned list: a section head, or an item, which may close its section (foot).
 */
public interface IExpend {
    boolean isHead();

    boolean isExpend();

    boolean isFoot();

    boolean hasSubItem();
}
