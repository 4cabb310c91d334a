/*
 * Shows SwitchItem entries as a titled toggle row and passes user toggles to
 * OnItemOperateListener. Each holder is created once from the switch layout and keeps the
 * listener. bind copies the item's title and open flag into the views, then picks which of three
 * dividers to show from the item's locate value. The change listener forwards a toggle with the id
 * of the item last bound to that holder, and only after a bind has happened.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SwitchItem;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public class SwitchItemDelegate extends AdapterDelegate {
    LayoutInflater inflater;
    private OnItemOperateListener listener;

    public SwitchItemDelegate(Context context, OnItemOperateListener listener) {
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
        // Only SwitchItem instances are claimed. Null entries fall through to other delegates.
        return item instanceof SwitchItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The listener goes to each holder at creation. A null listener only turns off the
        // onSwitched callback.
        return new SwitchViewHolder(inflater.inflate(R.layout.camera_recycle_item_switch, parent, false), listener);
    }

    protected void onBindItem(@NonNull List<IDisplayableItem> items, int position,
                              @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The casts rely on isForViewType having claimed this position and on this delegate having
        // built the holder.
        SwitchViewHolder vh = (SwitchViewHolder) holder;
        SwitchItem item = (SwitchItem) items.get(position);
        vh.bind(item);
    }

    static class SwitchViewHolder extends RecyclerView.ViewHolder {
        SwitchButton switchButton;
        TextView title;
        View dividerStart, dividerMid, dividerEnd;
        /**
         * Null until the first bind. The change listener checks it, so a toggle before any bind is
         * not reported.
         */
        SwitchItem item;

        OnItemOperateListener listener;

        public SwitchViewHolder(@NonNull View itemView, OnItemOperateListener listener) {
            super(itemView);
            this.listener = listener;
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);
            title = itemView.findViewById(R.id.menu_list_title);
            switchButton = itemView.findViewById(R.id.sb_switch);
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                    // The tracker is told about every change, even when no listener or item is
                    // set. Only the callback below is guarded.
                    ViewTrackerAgent.onCheckedChanged(v, isChecked);
                    // Both checks are needed: the constructor may receive a null listener, and
                    // item stays null until bind runs.
                    if (SwitchViewHolder.this.listener != null && item != null) {
                        SwitchViewHolder.this.listener.onSwitched(item.getId(), isChecked);
                    }
                }
            });
        }

        public void bind(SwitchItem item) {
            this.item = item;
            // All three dividers are hidden first, because a recycled holder may still show the
            // previous item's dividers. Example: a holder last used for an END row (mid and end
            // visible) and rebound to a START row ends with only the start divider shown.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);
            switch (item.getLocate()) {
                case START:
                    dividerStart.setVisibility(View.VISIBLE);
                    break;
                case MIDDLE:
                    dividerMid.setVisibility(View.VISIBLE);
                    break;
                case END:
                    dividerMid.setVisibility(View.VISIBLE);
                    dividerEnd.setVisibility(View.VISIBLE);
                    break;
                // Any other locate value leaves all three dividers hidden.
                default:
                    break;
            }

            // The open flag is applied on every bind so that a recycled switch does not keep the
            // previous item's state.
            switchButton.setCheckedNoEvent(item.isOpen());
            title.setText(item.getTitle());
        }
    }

}
