/*
 * Shows TitleItem entries as a plain heading row with no interaction. It claims positions that
 * hold a TitleItem and inflates the title layout, whose root is the TextView itself. Each bind
 * writes the item's title. The holder keeps no item reference and takes no listener, because the
 * row reports no events.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.TitleItem;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public class TitleItemDelegate extends AdapterDelegate {
    private LayoutInflater inflater;

    public TitleItemDelegate(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isForViewType(Object items, int position) {
        // Raw cast of the library's untyped list. The elements must be IDisplayableItem.
        return isForItem((List) items, position);
    }

    @Override
    public void onBindViewHolder(Object items, int position, RecyclerView.ViewHolder holder, List payloads) {
        onBindItem((List) items, position, holder, payloads);
    }

    protected boolean isForItem(List<IDisplayableItem> items, int position) {
        IDisplayableItem item = items.get(position);
        // Null entries and other item types are left to the other delegates.
        return item instanceof TitleItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false so that RecyclerView attaches the heading itself.
        return new TitleViewHolder(inflater.inflate(R.layout.camera_recycle_item_title, parent, false));
    }

    protected void onBindItem(@NonNull List<IDisplayableItem> items, int position,
                              @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The casts hold because isForViewType claimed this position for a TitleItem.
        TitleViewHolder vh = (TitleViewHolder) holder;
        TitleItem item = (TitleItem) items.get(position);
        vh.bind(item);
    }


    static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            // The layout's root must be a TextView, or this cast throws when the holder is built.
            this.titleView = (TextView) itemView;
        }

        public void bind(TitleItem item) {
            // The title is rewritten on every bind, so a recycled heading never shows the previous
            // item's text.
            titleView.setText(item.getTitle());
        }
    }
}
