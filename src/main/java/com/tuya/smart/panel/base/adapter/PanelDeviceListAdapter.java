/*
 * Keeps its own list of device beans and binds each one to an inflated row that shows an icon and
 * a name. setData replaces the whole list and redraws every row. A click on a real device row goes
 * to the listener set through setOnItemClickListener, and onDestroy releases that listener.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuyasmart.stencil.adapter.IDevListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of one room page of the picker; the marker bean (devId "-1") shows "No devices". The rows are plain
 * layouts: the templates named by the caller (list row, empty page) are kept for their order only.
 */
public class PanelDeviceListAdapter extends RecyclerView.Adapter<PanelDeviceListAdapter.ItemHolder> implements IDevListAdapter<PanelDeviceBean> {
    private final Context context;
    /**
     * Owned by the adapter: setData copies the caller's entries in, so later changes to the
     * caller's list do not show until setData is called again.
     */
    private final List<PanelDeviceBean> items = new ArrayList<>();
    /**
     * Read only while a row is bound, so it must be set before setData; rows bound while it is
     * null keep no click handler until they are bound again.
     */
    private OnItemClickListener itemClickListener;

    public PanelDeviceListAdapter(Context context, List<String> templateNames, long roomId) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setData(List<PanelDeviceBean> list) {
        items.clear();
        // A null list makes ArrayList.addAll throw before notifyDataSetChanged runs, with the list
        // already cleared.
        items.addAll(list);
        // Rebinds every row without item animations, since calcDiffResult provides no diff.
        notifyDataSetChanged();
    }

    @Override
    public DiffUtil.DiffResult calcDiffResult(List<PanelDeviceBean> oldItems, List<PanelDeviceBean> newItems) {
        return null;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is; attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.panel_dev_sync_control_dev_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final PanelDeviceBean bean = items.get(position);
        // Calling equals on the literal keeps a null devId from throwing, and such a bean counts
        // as a real device.
        boolean empty = "-1".equals(bean.getDevId());
        holder.name.setText(empty ? context.getString(R.string.panel_no_devices) : bean.getName());
        if (!empty && bean.getIconUrl() != null && !bean.getIconUrl().isEmpty()) {
            holder.icon.setImageURI(bean.getIconUrl());
        } else {
            // Holders are recycled, so the image must be cleared or the previous row's icon stays;
            // the cast picks the String overload of setImageURI for the null argument.
            holder.icon.setImageURI((String) null);
        }
        // Set on every bind, because a recycled holder would otherwise keep the click handler of
        // the device it showed before.
        holder.itemView.setOnClickListener(empty || itemClickListener == null ? null : v -> itemClickListener.onItemClick(bean));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void onDestroy() {
        itemClickListener = null;
    }

    public interface OnItemClickListener {
        void onItemClick(PanelDeviceBean bean);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_dev_icon);
            name = itemView.findViewById(R.id.tv_dev_name);
        }
    }
}
