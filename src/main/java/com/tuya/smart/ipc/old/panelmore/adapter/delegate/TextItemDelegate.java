/*
 * Shows TextItem entries as a clickable text row and turns taps into onClick calls that carry the
 * item's id. The layout's root is itself the TextView, so the holder uses itemView directly. bind
 * stores the item and sets its button text, and the click handler reads that stored item at the
 * moment of the tap.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.TextItem;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public class TextItemDelegate extends AdapterDelegate {
    private LayoutInflater inflater;
    private OnItemOperateListener listener;

    public TextItemDelegate(Context context, OnItemOperateListener listener) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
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
        // Claims only TextItem entries. A null element is not claimed.
        return item instanceof TextItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The listener is handed to each holder once. If it is null, clicks are still tracked but
        // not forwarded.
        return new TextViewHolder(inflater.inflate(R.layout.camera_recycle_item_text, parent, false), listener);
    }

    protected void onBindItem(@NonNull List<IDisplayableItem> items, int position,
                              @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The casts hold because this delegate both claimed the position and created the holder.
        TextViewHolder vh = (TextViewHolder) holder;
        TextItem item = (TextItem) items.get(position);
        vh.bind(item);
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        OnItemOperateListener listener;
        TextItem item;


        public TextViewHolder(@NonNull View itemView, OnItemOperateListener listener) {
            super(itemView);
            this.listener = listener;
            // The inflated root must be a TextView, or this cast throws when the holder is
            // created.
            this.textView = (TextView) itemView;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking runs for every click, before the listener check.
                    ViewTrackerAgent.onClick(v);
                    if (TextViewHolder.this.listener != null) {
                        // item is read at click time, so a recycled holder reports the id from its
                        // most recent bind.
                        TextViewHolder.this.listener.onClick(item.getId());
                    }
                }

            });
        }

        public void bind(TextItem item) {
            this.item = item;
            // The row shows getBtText, and the item is kept for the click handler.
            textView.setText(item.getBtText());
        }
    }

}
