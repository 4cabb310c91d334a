/*
 * Draws ButtonItem rows as a plain tappable TextView that shows the item's button text. The
 * delegate claims positions that hold a ButtonItem and inflates camera_recycle_item_button.
 * Binding stores the item in the holder and sets the text. A tap sends the stored item's id to the
 * OnItemOperateListener through onClick.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public class ButtonItemDelegate extends AdapterDelegate {

    private LayoutInflater inflater;
    private OnItemOperateListener listener;

    public ButtonItemDelegate(Context context, OnItemOperateListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;

    }

    @Override
    public boolean isForViewType(Object items, int position) {
        return matchesItem((List<IDisplayableItem>) items, position);
    }

    protected boolean matchesItem(List<IDisplayableItem> varSet, int position) {
        return varSet.get(position) instanceof ButtonItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ButtonItemViewHolder(inflater.inflate(R.layout.camera_recycle_item_button, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(Object items, int position, RecyclerView.ViewHolder holder, List payloads) {
        bindItem((List<IDisplayableItem>) items, position, holder, payloads);
    }

    /**
     * Both casts hold because isForViewType sent this position here and onCreateViewHolder made
     * this holder type.
     */
    protected void bindItem(final List<IDisplayableItem> items, final int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ButtonItemViewHolder buttonItemViewHolder = (ButtonItemViewHolder) holder;
        ButtonItem buttonItem = (ButtonItem) items.get(position);
        buttonItemViewHolder.bind(buttonItem);
    }

    static class ButtonItemViewHolder extends RecyclerView.ViewHolder {

        ButtonItem item;
        TextView textView;
        OnItemOperateListener listener;

        public ButtonItemViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            this.listener = listener;
            // The root of the inflated layout must be a TextView. The click listener is set only
            // once, here, and reads the item field, so binding the holder to another row changes
            // the reported id without a new listener.
            textView = (TextView) itemView;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (ButtonItemViewHolder.this.listener != null) {
                        ButtonItemViewHolder.this.listener.onClick(item.getId());
                    }
                }
            });
        }

        public void bind(ButtonItem buttonItem) {
            this.item = buttonItem;
            // Only the text changes on each bind; colour and style stay as the layout defines
            // them.
            textView.setText(buttonItem.getBtText());
        }
    }

}
