/*
 * RecyclerView adapter that lists synced devices, with an optional header row at position 0.
 * showHeader drives the view types, the item count and the index shift in binding, so all three
 * stay consistent: with the header on, adapter position p shows device p-1. Devices are copied
 * into the adapter's own list, and updateData replaces them only when the new list is non-empty.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;

import java.util.ArrayList;
import java.util.List;

public class DevSyncInnerAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean showHeader = false;
    private Context context;
    private List<DeviceSyncControlBean.DeviceInfo> devices = new ArrayList<>();

    /**
     * The list is copied, so later changes to the caller's list do not show until updateData.
     * panelDevices must not be null, because addAll is called on it.
     */
    public DevSyncInnerAdpter(Context context, List<DeviceSyncControlBean.DeviceInfo> panelDevices, boolean showHeader) {
        this.context = context;
        this.devices.addAll(panelDevices);
        this.showHeader = showHeader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the header and 1 is a device row. Any other type falls through to the
        // device layout.
        switch (viewType) {
            case 0:
                View header = LayoutInflater.from(context).inflate(R.layout.panel_dev_sync_control_item_header, parent, false);
                return new HeaderViewHolder(header);
            case 1:
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.panel_dev_sync_control_dev_item, parent, false);
                return new DeviceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {
            if (showHeader) {
                ((HeaderViewHolder) holder).itemView.setVisibility(View.VISIBLE);
            } else {
                ((HeaderViewHolder) holder).itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof DeviceViewHolder) {

            // Skips the header slot. For example, with the header on and three devices the count
            // is 4: position 1 binds device 0 and position 3 binds device 2.
            if (showHeader) {
                position--;
            }

            // Uses getDevName when getName is null or empty.
            if(TextUtils.isEmpty(devices.get(position).getName())){
                ((DeviceViewHolder) holder).nameView.setText(devices.get(position).getDevName());
            }else {
                ((DeviceViewHolder) holder).nameView.setText(devices.get(position).getName());
            }

            // The icon is loaded through Fresco only when a URL exists. Auto-play is on so that
            // animated icons run.
            if(devices.get(position).getIconUrl() != null){
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(devices.get(position).getIconUrl())
                        .setAutoPlayAnimations(true)
                        .build();
                ((DeviceViewHolder) holder).icon.setController(controller);
            }
        }
    }

    public void updateData(List<DeviceSyncControlBean.DeviceInfo> panelDevices,boolean showHeader){
        // A null or empty list is ignored entirely. The old devices stay, and the new showHeader
        // value is not applied either.
        if(panelDevices == null || panelDevices.isEmpty()){
            return;
        }

        this.showHeader = showHeader;
        devices.clear();
        devices.addAll(panelDevices);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header when it is shown. For example, two devices give a count of
        // 3.
        if (showHeader) {
            return devices.size() + 1;
        }
        return devices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Without the header, every row is a device. With it, only position 0 is type 0.
        if (!showHeader) {
            return 1;
        }
        if (position == 0) {
            return 0;
        }
        return 1;
    }


    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the icon and name views once per holder, so binding does not look them up again.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView nameView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_dev_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_dev_name);
        }
    }
}
