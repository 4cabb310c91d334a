/*
 * Draws CheckItem rows: a title, a check icon visible only while the item is checked, and start,
 * middle and end dividers set by the row's locate value. The delegate claims CheckItem positions,
 * inflates camera_recycle_item_checkable, and passes the item to the holder. A tap anywhere on the
 * row asks the listener to flip the state, calling onChecked with the opposite of the current
 * value. The row does not change its own icon, so a new state shows only after the list is updated
 * and this position is bound again.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.utils.ViewUtils;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public class CheckItemDelegate extends AdapterDelegate {
    LayoutInflater inflater;
    private OnItemOperateListener listener;

    public CheckItemDelegate(Context context, OnItemOperateListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(Object items, int position) {
        return matchesItem((List<IDisplayableItem>) items, position);
    }

    protected boolean matchesItem(List<IDisplayableItem> varSet, int position) {
        return varSet.get(position) instanceof CheckItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CheckItemViewHolder(inflater.inflate(R.layout.camera_recycle_item_checkable, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(Object items, int position, RecyclerView.ViewHolder holder, List payloads) {
        bindItem((List<IDisplayableItem>) items, position, holder, payloads);
    }

    /**
     * Payloads are ignored, so every bind rebuilds the whole row from the item.
     */
    protected void bindItem(List<IDisplayableItem> varSet, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        CheckItemViewHolder checkStatusItemViewHolder = (CheckItemViewHolder) holder;
        CheckItem checkStatusItem = (CheckItem) varSet.get(position);
        checkStatusItemViewHolder.bind(checkStatusItem);

    }

    static class CheckItemViewHolder extends RecyclerView.ViewHolder {

        View startDivider;
        View midDivider;
        View endDivider;
        TextView titleView;
        ImageView checkIcon;
        /**
         * The item bound last. It is null before the first bind, which the click listener checks.
         */
        CheckItem item;
        OnItemOperateListener listener;

        public CheckItemViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            this.listener = listener;
            startDivider = itemView.findViewById(R.id.menu_list_divider_start);
            midDivider = itemView.findViewById(R.id.menu_list_divider_mid);
            endDivider = itemView.findViewById(R.id.menu_list_divider_end);
            titleView = (TextView) itemView.findViewById(R.id.menu_list_title);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_checked);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (CheckItemViewHolder.this.listener != null && item != null) {
                        // For example, a checked item sends onChecked(id, false) and an unchecked
                        // one sends onChecked(id, true).
                        CheckItemViewHolder.this.listener.onChecked(item.getId(), !item.isChecked());
                    }
                }
            });
        }

        public void bind(final CheckItem checkStatusItem) {
            this.item = checkStatusItem;
            // All dividers are reset before the locate switch, because a recycled view still
            // carries the dividers of the row it last showed.
            startDivider.setVisibility(View.GONE);
            midDivider.setVisibility(View.GONE);
            endDivider.setVisibility(View.GONE);
            // END shows both the middle and end dividers, while START and MIDDLE show one each.
            switch (item.getLocate()) {
                case START:
                    startDivider.setVisibility(View.VISIBLE);
                    break;
                case MIDDLE:
                    midDivider.setVisibility(View.VISIBLE);
                    break;
                case END:
                    midDivider.setVisibility(View.VISIBLE);
                    endDivider.setVisibility(View.VISIBLE);
                    break;
            }

            // Visibility is set on every bind in both branches, so a recycled view never keeps the
            // check mark of its previous row.
            if (item.isChecked()) {
                ViewUtils.setViewVisible(checkIcon);
            } else {
                ViewUtils.setViewInvisible(checkIcon);
            }

            titleView.setText(item.getTitle());
        }
    }

}
