/*
 * Feeds region name strings to a flow layout as label chips, which the base FlowAdapter binds from
 * its dataList. All chips share one activated flag, which binding applies as the label's selected
 * state, so a whole schedule row's chips can be shown as on or off together.
 */
package com.tuya.smart.scene.schedule.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;

public class RegionFlowAdapter extends FlowAdapter<RegionFlowAdapter.ViewHolder,String> {

    /**
     * Defaults to true, so chips look active until setActivated(false) is called.
     */
    private boolean activated = true;

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parentView) {
        View root = LayoutInflater.from(parentView.getContext()).inflate(R.layout.scene_schedule_view_region_item,parentView,false);
        return new RegionFlowAdapter.ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RegionFlowAdapter.ViewHolder holder, int position) {
        // The base call binds the text, and the shared flag is then applied to every chip.
        super.onBindViewHolder(holder, position);
        holder.setSelected(activated);
    }

    /**
     * Calling this redraws every chip so the new flag shows on all of them.
     */
    public void setActivated(boolean activated) {
        this.activated = activated;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends FlowAdapter.ViewHolder<String>{

        private TextView labelView;

        ViewHolder(View itemView) {
            super(itemView);
            this.labelView = itemView.findViewById(R.id.tv_label);
        }
        @Override
        protected void bind(String obj) {
            labelView.setText(obj);
        }

        public void setSelected(boolean selected) {
            labelView.setSelected(selected);
        }
    }
}
