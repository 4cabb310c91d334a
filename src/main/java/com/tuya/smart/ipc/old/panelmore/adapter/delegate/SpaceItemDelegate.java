/*
 * Supplies a fixed spacer row for SpaceItem entries in the adapter's item list. It claims
 * positions that hold a SpaceItem and inflates the spacer layout. It binds nothing, because the
 * row carries no per-item data and its holder only wraps the inflated view.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SpaceItem;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public class SpaceItemDelegate extends AdapterDelegate {
    private LayoutInflater inflater;

    public SpaceItemDelegate(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isForViewType(Object items, int position) {
        // Raw cast of the library's untyped list. The elements must be IDisplayableItem for
        // isForItem to cast them.
        return isForItem((List) items, position);
    }

    @Override
    public void onBindViewHolder(Object items, int position, RecyclerView.ViewHolder holder, List payloads) {
        onBindItem((List) items, position, holder, payloads);
    }

    protected boolean isForItem(List<IDisplayableItem> items, int position) {
        IDisplayableItem item = items.get(position);
        // A null entry is not an instance, so it is never claimed as a spacer.
        return item instanceof SpaceItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false so that RecyclerView attaches the spacer itself.
        return new SpaceViewHolder(inflater.inflate(R.layout.camera_recycle_item_space, parent, false));
    }

    /**
     * Nothing to bind: every SpaceItem shows the same layout, so a recycled spacer holder needs no
     * reset.
     */
    protected void onBindItem(@NonNull List<IDisplayableItem> items, int position,
                              @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    }

    static class SpaceViewHolder extends RecyclerView.ViewHolder {

        /**
         * RecyclerView.ViewHolder is abstract, so this subclass exists to hold the spacer view.
         */
        public SpaceViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
