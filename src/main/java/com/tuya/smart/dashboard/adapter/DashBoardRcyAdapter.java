/*
 * Shows dashboard values in a RecyclerView, one cell per value, with the value and unit joined
 * above the name. The adapter keeps its own copy of the list, filled by updateData. It reports
 * taps to an optional listener, giving the cell's current position.
 */
package com.tuya.smart.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.view.classic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard's values: value with unit, and name under it.
 */
public class DashBoardRcyAdapter extends RecyclerView.Adapter<DashBoardRcyAdapter.Holder> {

    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * A private copy, so changing the list passed to updateData does not change the cells until
     * the next updateData.
     */
    private final List<DashBoardBean> beans = new ArrayList<>();
    private OnRecyclerViewListener listener;

    public DashBoardRcyAdapter(Context context) {
        this.context = context;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void updateData(List<DashBoardBean> list) {
        beans.clear();
        beans.addAll(list);
        // Redraws every cell, since any item may have changed.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.dashboard_item_value, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        DashBoardBean bean = beans.get(position);
        holder.value.setText(bean.getValue() + (bean.getUnit() == null ? "" : bean.getUnit()));
        holder.name.setText(bean.getName());
        // The position is read at tap time, not at bind time, so a cell that has moved since
        // binding reports where it is now; during removal it can be RecyclerView.NO_POSITION.
        // Without a listener, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView value;
        final TextView name;

        Holder(View view) {
            super(view);
            value = view.findViewById(R.id.tv_dashboard_value);
            name = view.findViewById(R.id.tv_dashboard_name);
        }
    }
}
