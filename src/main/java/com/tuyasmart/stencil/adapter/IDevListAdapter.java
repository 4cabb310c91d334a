package com.tuyasmart.stencil.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * The list adapter of one room page: takes the room's items, and works out how to move from an
 * old list to a new one (null for a full refresh).
 */
public interface IDevListAdapter<T> {
    void setData(List<T> items);

    DiffUtil.DiffResult calcDiffResult(List<T> oldItems, List<T> newItems);
}
