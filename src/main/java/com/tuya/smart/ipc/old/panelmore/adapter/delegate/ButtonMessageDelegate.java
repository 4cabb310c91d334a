/*
 * Draws ButtonMessageItem rows. Each row has a title, a subtitle with an optional arrow at its
 * end, a status view, and three dividers chosen by the row's place in its group. The delegate
 * claims ButtonMessageItem positions, inflates camera_recycle_item_message_clickable, and passes
 * the item to the holder. Two taps are handled: the status view reports onChecked(id, true) only
 * when the status is OFF, and the whole row reports onClick(id) when the item is clickable. Both
 * listeners read the holder's current item, so they follow the latest bind.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonMessageItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.utils.ViewUtils;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public class ButtonMessageDelegate extends AdapterDelegate {

    private LayoutInflater inflater;
    private OnItemOperateListener listener;

    public ButtonMessageDelegate(Context context, OnItemOperateListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(Object items, int position) {
        return matchesItem((List<IDisplayableItem>) items, position);
    }

    @Override
    public void onBindViewHolder(Object items, int position, RecyclerView.ViewHolder holder, List payloads) {
        bindItem((List<IDisplayableItem>) items, position, holder, payloads);
    }

    protected boolean matchesItem(List<IDisplayableItem> varSet, int position) {
        return varSet.get(position) instanceof ButtonMessageItem;
    }

    protected void bindItem(List<IDisplayableItem> varSet, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ButtonMessageViewHolder buttonMessageViewHolder = (ButtonMessageViewHolder) holder;
        ButtonMessageItem buttonMessageItem = (ButtonMessageItem) varSet.get(position);
        buttonMessageViewHolder.bind(buttonMessageItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ButtonMessageViewHolder(inflater.inflate(R.layout.camera_recycle_item_message_clickable, parent, false), listener);
    }

    static class ButtonMessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Dividers for the start, middle and end rows. bind hides all three, then shows the ones
         * the locate value asks for.
         */
        View startDivider;
        View midDivider;
        View endDivider;
        TextView statusView;
        TextView titleView;
        TextView subTitleView;
        /**
         * The item currently shown. It stays null until the first bind, which is why both click
         * listeners check it.
         */
        private ButtonMessageItem item;
        private OnItemOperateListener listener;

        public ButtonMessageViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);

            this.listener = listener;
            startDivider = itemView.findViewById(R.id.menu_list_divider_start);
            midDivider = itemView.findViewById(R.id.menu_list_divider_mid);
            endDivider = itemView.findViewById(R.id.menu_list_divider_end);
            statusView = (TextView) itemView.findViewById(R.id.menu_tv_status);
            titleView = (TextView) itemView.findViewById(R.id.menu_list_title);
            subTitleView = (TextView) itemView.findViewById(R.id.menu_list_sub_title);

            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // A tap on an ON status sends nothing, and a NONE status view is removed, so
                    // this view can only ask to switch a row on, never off.
                    if (item != null && ButtonMessageViewHolder.this.listener != null) {
                        if (item.getCheckStatus() == ButtonMessageItem.CHECK_STATUS.OFF) {
                            ButtonMessageViewHolder.this.listener.onChecked(item.getId(), true);
                        }
                    }

                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // Taps on a non-clickable item's row are ignored, while the status view keeps
                    // its own separate listener.
                    if (item != null && item.isClickable() && ButtonMessageViewHolder.this.listener != null) {
                        ButtonMessageViewHolder.this.listener.onClick(item.getId());
                    }
                }
            });
        }

        public void bind(final ButtonMessageItem messageItem) {
            this.item = messageItem;
            // Holders are recycled, so every divider is reset first. Without this, a view last
            // bound as END would keep its end divider when rebound as START.
            startDivider.setVisibility(View.GONE);
            midDivider.setVisibility(View.GONE);
            endDivider.setVisibility(View.GONE);

            // START shows the start divider, MIDDLE the middle one, and END both the middle and
            // end ones. A value not listed here leaves all three hidden.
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
            Drawable subTitleDrawable = null;
            // The arrow shows only when the item is clickable and also asks for it. The else
            // branch clears an arrow left over from an earlier bind.
            if (item.isClickable() && item.isShowArrow()) {
                subTitleDrawable = MicroContext.getApplication().getResources().getDrawable(R.drawable.arrow_more);
                subTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, subTitleDrawable, null);
            } else {
                subTitleDrawable = null;
                subTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, subTitleDrawable, null);
            }

            // NONE removes the status view and its space. ON shows it selected. OFF shows it
            // unselected.
            switch (item.getCheckStatus()) {
                case NONE:
                    ViewUtils.setViewGone(statusView);
                    break;
                case ON:
                    ViewUtils.setViewVisible(statusView);
                    statusView.setSelected(true);
                    break;
                case OFF:
                    ViewUtils.setViewVisible(statusView);
                    statusView.setSelected(false);
                    break;
            }

            titleView.setText(item.getTitle());
            subTitleView.setText(item.getSubTitle());
        }
    }

}
