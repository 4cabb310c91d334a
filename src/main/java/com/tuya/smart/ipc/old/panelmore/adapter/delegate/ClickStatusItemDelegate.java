/*
 * Draws CheckClickItem rows. Each row has a title, a subtitle with an optional arrow, a check icon
 * whose visibility and selected state follow a three-way status, and dividers based on the row's
 * position. The delegate claims CheckClickItem positions, inflates
 * camera_recycle_item_checkable_clickable, and hands the item to the holder's bind. The check icon
 * and the row have separate listeners: the icon reports onChecked(id, true) only from OFF, and the
 * row reports onClick(id) only for clickable items. Neither listener changes the views, so a new
 * status appears only once the list is bound again.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.utils.ViewUtils;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public class ClickStatusItemDelegate extends AdapterDelegate {

    private LayoutInflater inflater;
    private OnItemOperateListener listener;

    public ClickStatusItemDelegate(Context context, OnItemOperateListener listener) {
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
        return varSet.get(position) instanceof CheckClickItem;
    }

    protected void bindItem(List<IDisplayableItem> varSet, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ClickStatusItemViewHolder clickStatusItemViewHolder = (ClickStatusItemViewHolder) holder;
        CheckClickItem checkClickItem = (CheckClickItem) varSet.get(position);
        clickStatusItemViewHolder.bind(checkClickItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ClickStatusItemViewHolder(inflater.inflate(R.layout.camera_recycle_item_checkable_clickable, parent, false), listener);
    }

    static class ClickStatusItemViewHolder extends RecyclerView.ViewHolder {
        View startDivider;
        View midDivider;
        View endDivider;
        ImageView checkIcon;
        TextView titleView;
        TextView subTitleView;
        /**
         * Replaced on each bind. The listeners read it when a tap happens, so a recycled holder
         * reports the row it now shows.
         */
        private CheckClickItem item;
        private OnItemOperateListener listener;

        public ClickStatusItemViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            this.listener = listener;
            startDivider = itemView.findViewById(R.id.menu_list_divider_start);
            midDivider = itemView.findViewById(R.id.menu_list_divider_mid);
            endDivider = itemView.findViewById(R.id.menu_list_divider_end);

            checkIcon = (ImageView) itemView.findViewById(R.id.iv_checked);
            titleView = (TextView) itemView.findViewById(R.id.menu_list_title);
            subTitleView = (TextView) itemView.findViewById(R.id.menu_list_sub_title);

            // The icon has its own listener, so a tap on the icon goes to that listener and not to
            // the row listener below.
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // The null check covers a tap that comes before the first bind.
                    if (item != null && ClickStatusItemViewHolder.this.listener != null) {
                        // Only OFF sends anything, and it always sends true. For example, a tap on
                        // an ON icon reports nothing, so the icon can switch a row on but never
                        // off.
                        if (item.getCheckStatus() == CheckClickItem.CHECK_STATUS.OFF) {
                            ClickStatusItemViewHolder.this.listener.onChecked(item.getId(), true);
                        }
                    }

                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // Items that are not clickable ignore row taps but still react to icon taps
                    // while their status is OFF.
                    if (item != null && item.isClickable() && ClickStatusItemViewHolder.this.listener != null) {
                        ClickStatusItemViewHolder.this.listener.onClick(item.getId());
                    }
                }
            });
        }

        public void bind(final CheckClickItem checkClickItem) {
            this.item = checkClickItem;
            // All three dividers are hidden first, because recycled views keep the divider state
            // of their previous row.
            startDivider.setVisibility(View.GONE);
            midDivider.setVisibility(View.GONE);
            endDivider.setVisibility(View.GONE);

            // START shows the start divider, MIDDLE the middle one, and END both the middle and
            // end ones. Any other value leaves all three hidden.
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
            // The arrow needs both clickable and showArrow. Otherwise the else branch clears an
            // arrow that may be left from an earlier bind.
            if (item.isClickable() && item.isShowArrow()) {
                subTitleDrawable = MicroContext.getApplication().getResources().getDrawable(R.drawable.arrow_more);
                subTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, subTitleDrawable, null);
            } else {
                subTitleDrawable = null;
                subTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, subTitleDrawable, null);
            }

            // NONE hides the icon. ON and OFF both show it and differ only in its selected flag,
            // so the icon's selected-state look tells the two apart.
            switch (item.getCheckStatus()) {
                case NONE:
                    ViewUtils.setViewGone(checkIcon);
                    break;
                case ON:
                    ViewUtils.setViewVisible(checkIcon);
                    checkIcon.setSelected(true);
                    break;
                case OFF:
                    ViewUtils.setViewVisible(checkIcon);
                    checkIcon.setSelected(false);
                    break;
            }

            // The title and subtitle are set last, after the views they depend on have been
            // configured.
            titleView.setText(item.getTitle());
            subTitleView.setText(item.getSubTitle());
        }
    }

}
