/*
 * Shared base for the scene list's adapter delegates. It holds the context and inflater that
 * subclasses use to inflate and bind rows, and it routes onBindViewHolder into the bindItem hook
 * that subclasses override.
 */
package com.tuya.smart.scene.main.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.ISceneUIItem;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public abstract class BaseDelegate extends AdapterDelegate<List<ISceneUIItem>> {
    protected LayoutInflater inflater;
    protected Context context;

    public BaseDelegate(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(List<ISceneUIItem> items, int position, RecyclerView.ViewHolder vh, List<Object> payloads) {
        bindItem(items, position, vh, payloads);
    }

    protected void bindItem(List<ISceneUIItem> items, int position, RecyclerView.ViewHolder vh, List<Object> payloads) {
        // Each shown subclass calls super first, so the row's root view carries its list item as a
        // tag before any row-specific binding happens.
        vh.itemView.setTag(items.get(position));
    }
}
