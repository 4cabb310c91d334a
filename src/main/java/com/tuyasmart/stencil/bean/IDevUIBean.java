package com.tuyasmart.stencil.bean;

/**
 * An item of a room device list, kept in step with fresh data: same id, same item.
 */
public interface IDevUIBean {
    String getId();

    /**
     * Takes the other item's values (it has the same id).
     */
    void updateByOther(IDevUIBean other);

    /**
     * A new item with this one's values.
     */
    IDevUIBean getCopy();
}
