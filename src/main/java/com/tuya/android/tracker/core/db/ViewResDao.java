/*
 * Storage operations on records that pair a view path with an image URL.
 */
package com.tuya.android.tracker.core.db;

public interface ViewResDao {
    void add(ViewResBean info);

    void clear();

    ViewResBean query(String viewPath);

    void update(ViewResBean info);
}
