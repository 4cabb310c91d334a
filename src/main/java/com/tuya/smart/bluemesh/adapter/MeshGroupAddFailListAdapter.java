/*
 * Binds a list of failed devices into rows that reuse the group picker's row layout. Each row
 * shows the name and the reason. setData replaces the whole list and redraws every row.
 */
package com.tuya.smart.bluemesh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;

import java.util.ArrayList;
import java.util.List;

/** The devices that a mesh group change failed for: name and reason. */
public class MeshGroupAddFailListAdapter extends RecyclerView.Adapter<MeshGroupAddFailListAdapter.Holder> {
    private final Context context;
    /**
     * Starts empty so getItemCount works before setData. setData keeps the given list without
     * copying it, and a null list would make getItemCount throw.
     */
    private List<MeshGroupFailBean> data = new ArrayList<>();

    public MeshGroupAddFailListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MeshGroupFailBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The picker's row layout is reused; tv_device_action shows the error text instead of a
        // button label.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.bluemesh_item_group_device, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(data.get(position).getName());
        holder.detail.setText(data.get(position).getError());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The holder keeps the two text views so that binding doesn't look them up in the row again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_device_name);
            detail = itemView.findViewById(R.id.tv_device_action);
        }
    }
}
