/*
 * Shows accessory devices in a sectioned list built on BaseTypeAdapter, where each row wraps a
 * DeviceBean. A device row shows the device name, its icon and a warning icon while the device is
 * offline. Tapping a row opens that device's panel through a panel-caller service, which is looked
 * up on the first click. changeDeviceStatusById pushes online or offline changes into the list and
 * redraws only when a matching device's state really differs. Header rows get no extra binding,
 * and the empty row shows the accessory-empty string.
 */
package com.tuya.smart.light.manage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.light.manage.R;
import com.tuya.smart.light.manage.bean.ListItemWrapper;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

public class AccessoryAdapter extends BaseTypeAdapter<DeviceBean> {

    /**
     * Null until the first row click fetches it from MicroServiceManager; it is then reused for
     * every later click.
     */
    private AbsPanelCallerService panelService;

    public AccessoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDeviceView(DeviceViewHolder holder, ViewGroup.MarginLayoutParams layoutParams) {
        // The item is captured at bind time, so the click listener opens the device that was bound
        // here.
        final ListItemWrapper<DeviceBean> item = dataList.get(holder.getAdapterPosition());
        holder.nameText.setText(item.getData().getName());
        holder.iconView.setImageURI(item.getData().getIconUrl());
        if (item.getData().getIsOnline()) {
            holder.warnIcon.setVisibility(View.GONE);
        } else {
            holder.warnIcon.setVisibility(View.VISIBLE);
        }
        // Footer rows, which end a section, use the bottom background drawable; every other data
        // row gets a flat dark color.
        if (item.isFoot()) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item_bottom);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#181818"));
        }
        // Recycled params may still hold the 20 px top margin that BaseTypeAdapter sets on header
        // rows, so device rows reset it to 0.
        layoutParams.topMargin = 0;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                if (panelService == null) {
                    panelService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                }
                // mContext is cast to Activity, so the adapter must be built with an Activity
                // context or this click throws.
                panelService.goPanel((Activity) mContext, item.getData());
            }
        });
    }

    @Override
    protected void bindHeadView(HeadViewHolder holder, ViewGroup.MarginLayoutParams layoutParams) {
    }

    @Override
    protected void bindEmptyView(TextView emptyText) {
        emptyText.setText(R.string.ty_light_manage_accessory_empty);
    }

    /**
     * 通过id修改配件的在线状态
     */
    public void changeDeviceStatusById(String id, boolean status) {
        if (null == dataList || dataList.isEmpty()) {
            return;
        }
        for (ListItemWrapper<DeviceBean> item : dataList) {
            // Skips entries that have no data, have an empty device id or carry a different id.
            if (item.getData() == null || TextUtils.isEmpty(item.getData().getDevId()) || !item.getData().getDevId().equals(id)) {
                continue;
            }
            // If the status is unchanged there is nothing to redraw, and the loop moves on to
            // later entries.
            if (item.getData().getIsOnline() == status) {
                continue;
            }
            item.getData().setIsOnline(status);
            // Only the first entry whose status actually changes triggers a full refresh; the
            // method then stops.
            notifyDataSetChanged();
            return;
        }
    }
}
