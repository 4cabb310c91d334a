/*
 * Draws ButtonUpdateItem rows as one tappable TextView whose text colour follows the item's colour
 * value. isForViewType claims positions that hold this item type, and onCreateViewHolder inflates
 * camera_recycle_item_btn_update. onBindViewHolder casts the holder and item and hands the item to
 * the holder. A tap reports the bound item's id to the shared OnItemOperateListener through
 * onClick.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonUpdateItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public class BottonUpdateDelegate extends AdapterDelegate {

    private LayoutInflater inflater;
    private OnItemOperateListener listener;

    public BottonUpdateDelegate(Context context, OnItemOperateListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(Object items, int position) {
        // The adapter passes its whole item list as Object. The cast holds because the adapter's
        // list is typed as List of IDisplayableItem.
        return matchesItem((List<IDisplayableItem>) items, position);
    }

    protected boolean matchesItem(List<IDisplayableItem> varSet, int position) {
        return varSet.get(position) instanceof ButtonUpdateItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new BottonUpdateViewHolder(inflater.inflate(R.layout.camera_recycle_item_btn_update, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(Object items, int position, RecyclerView.ViewHolder holder, List payloads) {
        bindItem((List<IDisplayableItem>) items, position, holder, payloads);
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row.
     */
    protected void bindItem(final List<IDisplayableItem> items, final int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        BottonUpdateViewHolder btnViewHolder = (BottonUpdateViewHolder) holder;
        ButtonUpdateItem buttonUpdateItem = (ButtonUpdateItem) items.get(position);
        btnViewHolder.bind(buttonUpdateItem);
    }

    static class BottonUpdateViewHolder extends RecyclerView.ViewHolder {
        ButtonUpdateItem item;
        TextView textView;
        OnItemOperateListener listener;

        public BottonUpdateViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            this.listener = listener;
            // The layout's root view must itself be a TextView, because the cast is applied to
            // itemView.
            textView = (TextView) itemView;

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (BottonUpdateViewHolder.this.listener != null) {
                        // item is read when the tap happens, so the id comes from the latest bind,
                        // even after the holder is recycled onto another row.
                        BottonUpdateViewHolder.this.listener.onClick(item.getId());
                    }
                }
            });
        }

        public void bind(ButtonUpdateItem updateItem) {
            this.item = updateItem;
            // Only BLUE and BLACK set a colour. Any other value keeps the colour already on the
            // view; for example, a recycled holder last bound BLUE stays blue.
            switch (item.getColor()) {
                case BLUE:
                    textView.setTextColor(Color.rgb(104, 140, 204));
                    break;
                case BLACK:
                    textView.setTextColor(Color.BLACK);
                    break;
                default:
                    break;
            }

            textView.setText(updateItem.getBtText());
        }
    }

}
