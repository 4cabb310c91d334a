/*
 * Lists rooms as collapsible rows, each showing the room name, its scene count and an arrow. Only
 * the room whose id equals focusRegionId expands to show its scenes in a nested
 * ChildSceneListAdapter, so at most one room is open at a time. A tap on a room header toggles
 * that focus and rebinds every row. A tap on a scene converts the room and the scene into transfer
 * beans and passes both to the listener.
 */
package com.tuya.smart.scene.schedule.choosescene.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.scene.schedule.bean.RoomTransferBean;
import com.tuya.smart.scene.schedule.bean.SceneTransferBean;

import java.util.ArrayList;
import java.util.List;

public class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.RegionViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RoomTransferBean region, SceneTransferBean smartSceneBean);
    }

    private final List<RoomSceneBean> regions = new ArrayList<>();
    /**
     * -1 means no room is expanded; tapping the focused room again sets it back to -1.
     */
    private long focusRegionId = -1;
    private OnItemClickListener listener;
    /**
     * Handed to every nested adapter so each one ticks the matching scene; no method changes it
     * after construction.
     */
    private String selectedCode = "";

    public RegionListAdapter(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The rows are held in the adapter's own list, so later changes to the caller's list don't
     * show until the next setData.
     */
    public void setData(List<RoomSceneBean> dataList) {
        regions.clear();
        regions.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the new focus only appears at the next bind, for example
     * after setData.
     */
    public void setFocusRegionId(long focusRegionId) {
        this.focusRegionId = focusRegionId;
    }

    @NonNull
    @Override
    public RegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RegionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scene_schedule_recycle_item_choose_scene, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RegionViewHolder holder, int position) {
        RoomSceneBean region = regions.get(position);
        holder.bind(region, selectedCode, focusRegionId);
        holder.bindListeners(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);

                        // Rooms with no scenes ignore header taps, so focus never moves to an
                        // empty room.
                        if (region.getSmartSceneBean().isEmpty()) {
                            return;
                        }
                        // Toggle expansion: collapse if already focused, otherwise focus this region
                        if (region.getRoomBean().getRoomId() == focusRegionId) {
                            focusRegionId = -1;
                        } else {
                            focusRegionId = region.getRoomBean().getRoomId();
                        }
                        // A full refresh is needed because both the previously focused row and the
                        // newly focused row must redraw.
                        notifyDataSetChanged();
                    }
                },
                new ChildSceneListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(SmartSceneBean smartSceneBean, int position) {
                        if (listener != null) {
                            // The transfer beans are built at click time from the region captured
                            // when this row was bound.
                            listener.onItemClick(RoomTransferBean.transfer(region.getRoomBean()), SceneTransferBean.transfer(smartSceneBean));
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    /**
     * Holds one room row and builds a fresh nested scene adapter on every bind; bindListeners must
     * follow bind, because it attaches the scene listener to that new adapter.
     */
    static class RegionViewHolder extends RecyclerView.ViewHolder {

        private ImageView arrowView;
        private TextView regionNameView;
        private TextView sceneCountView;
        private RecyclerView sceneListView;
        private View lineView;
        private ChildSceneListAdapter sceneAdapter;
        private LinearLayout regionLayout;

        RegionViewHolder(@NonNull View itemView) {
            super(itemView);
            regionLayout = itemView.findViewById(R.id.ll_region_layout);

            regionNameView = itemView.findViewById(R.id.tv_region_name);
            sceneCountView = itemView.findViewById(R.id.tv_scene_count);
            arrowView = itemView.findViewById(R.id.iv_region_arrow);
            lineView = itemView.findViewById(R.id.v_line);
            sceneListView = itemView.findViewById(R.id.rv_scene_list);
            // The nested list's size doesn't depend on its contents, so RecyclerView can skip
            // relayout on item changes; it expands by becoming visible instead.
            sceneListView.setHasFixedSize(true);
            sceneListView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }

        void bind(RoomSceneBean region, String selectedCode, long focusRegionId) {
            regionNameView.setText(region.getRoomBean().getName());
            // Example: a room with 3 scenes shows "3 " followed by the localized count label.
            String smartSceneBeans = region.getSmartSceneBean().size() + " " +
                    itemView.getContext().getString(R.string.ty_schedule_scene_count);
            sceneCountView.setText(smartSceneBeans);

            // Replacing the adapter on each bind keeps a recycled row from showing the scenes of
            // the room it held before.
            sceneAdapter = new ChildSceneListAdapter(selectedCode, region.getSmartSceneBean());
            sceneListView.setAdapter(sceneAdapter);

            // Example: with focusRegionId 7, room 7 with two scenes expands, while room 7 with no
            // scenes stays collapsed.
            boolean isFocus = region.getRoomBean().getRoomId() == focusRegionId &&
                    !region.getSmartSceneBean().isEmpty();

            lineView.setVisibility(isFocus ? View.VISIBLE : View.GONE);
            sceneListView.setVisibility(isFocus ? View.VISIBLE : View.GONE);

            // The arrow appears only when the room has at least one scene, matching the rooms that
            // accept header taps.
            if (region.getSmartSceneBean() == null || region.getSmartSceneBean().isEmpty()) {
                arrowView.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }

            // The fold arrow marks an expanded room and the open arrow a collapsed one.
            arrowView.setBackgroundResource(isFocus ? R.drawable.scene_schedule_fold_arrow : R.drawable.scene_schedule_open_arrow);
        }

        void bindListeners(final View.OnClickListener clickListener,
                           final ChildSceneListAdapter.OnItemClickListener itemClickListener) {
            regionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);

                    clickListener.onClick(v);
                }
            });
            // Must run after bind has created sceneAdapter, because each bind replaces it and the
            // listener would otherwise stay on the old adapter.
            sceneAdapter.setListener(new ChildSceneListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(SmartSceneBean smartSceneBean, int position) {
                    itemClickListener.onItemClick(smartSceneBean, position);
                }
            });
        }

    }
}
