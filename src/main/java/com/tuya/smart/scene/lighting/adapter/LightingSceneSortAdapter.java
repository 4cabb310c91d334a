/*
 * Shows rooms as expandable sections, each holding a nested swipe list of its scenes that can be
 * reordered by dragging. setData fills the room list and picks at most one room to start expanded.
 * Every holder the adapter creates gets the same checkedRooms map and LightingSortListener, so a
 * header tap in one holder changes what all holders draw on their next bind. Header taps, drags
 * and deletes are reported through onSwitch, onSort and onDelete, and the adapter itself never
 * calls notify after a header tap.
 */
package com.tuya.smart.scene.lighting.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.lighting.R;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LightingSceneSortAdapter extends RecyclerView.Adapter<LightingSceneSortAdapter.LightingSceneSortViewHolder> {

    private Context context;
    /**
     * Maps room id to whether that room's scene list is expanded; passed by reference into every
     * view holder.
     */
    private Map<Long, Boolean> checkedRooms = new HashMap<>();
    private List<RoomSceneBean> roomScenes;
    private LightingSortListener sortListener;

    public LightingSceneSortAdapter(Context context) {
        this.context = context;
        roomScenes = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list don't
     * change what is shown, though the RoomSceneBean objects themselves are shared. roomId chooses
     * the expanded room: 0 means the first room; otherwise the room with that id if the scene data
     * manager has scenes for it, else the first room in data that has any scenes.
     */
    public void setData(List<RoomSceneBean> data, long roomId) {
        roomScenes.clear();
        roomScenes.addAll(data);

        // The same map is refilled on every call, so every holder reads and writes one shared map.
        checkedRooms.clear();
        boolean hasChecked = false;
        for (int i = 0; i < data.size(); i++) {
            RoomSceneBean roomScene = data.get(i);
            // Example: rooms 7, 9 and 12 with roomId 0 give {7:true, 9:false, 12:false}.
            if (roomId == 0) {
                if (i == 0) {
                    checkedRooms.put(roomScene.getRoomBean().getRoomId(), true);
                } else {
                    checkedRooms.put(roomScene.getRoomBean().getRoomId(), false);
                }
            } else {
                // Looked up by the decimal string of roomId, with the same key on every pass; the
                // result only decides which branch runs.
                RoomSceneBean curRoomSceneBean = SceneDataModelManager.getInstance().getRoomSceneBean(roomId + "");
                if (curRoomSceneBean == null || curRoomSceneBean.getSmartSceneBean().isEmpty()) {
                    // Example: roomId 9 unknown to the manager, with rooms 7 (no scenes), 9 (two
                    // scenes) and 12 (one scene), marks only 9; hasChecked keeps 12 from also
                    // opening. If no room has scenes, none is expanded.
                    if (!hasChecked && !roomScene.getSmartSceneBean().isEmpty()) {
                        checkedRooms.put(roomScene.getRoomBean().getRoomId(), true);
                        hasChecked = true;
                    } else {
                        checkedRooms.put(roomScene.getRoomBean().getRoomId(), false);
                    }
                } else {
                    // If roomId is not among the rooms in data, every room ends up collapsed.
                    if (roomScene.getRoomBean().getRoomId() == roomId) {
                        checkedRooms.put(roomScene.getRoomBean().getRoomId(), true);
                    } else {
                        checkedRooms.put(roomScene.getRoomBean().getRoomId(), false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public LightingSceneSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder captures sortListener at creation, so a listener set later reaches only
        // holders created afterwards.
        return new LightingSceneSortViewHolder(View.inflate(context, R.layout.scene_lighting_item_sort, null), context, checkedRooms, sortListener);
    }

    @Override
    public void onBindViewHolder(LightingSceneSortViewHolder holder, int position) {
        holder.update(roomScenes.get(position));
    }

    @Override
    public int getItemCount() {
        return roomScenes.size();
    }

    public void setLightingSortListener(LightingSortListener sortListener) {
        this.sortListener = sortListener;
    }

    public static class LightingSceneSortViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private LightingSortListener sortListener;
        /**
         * The empty map here is replaced in the constructor by the adapter's shared map.
         */
        private Map<Long, Boolean> checkedRooms = new HashMap<>();
        SwipeMenuRecyclerView itemRecyclerView;

        View roomNameLayout;
        TextView roomNameView;
        ImageView arrowView;

        public LightingSceneSortViewHolder(View itemView, Context context, Map<Long, Boolean> checkedRooms, LightingSortListener sortListener) {
            super(itemView);
            this.sortListener = sortListener;
            this.checkedRooms = checkedRooms;
            this.context = context;

            roomNameLayout = itemView.findViewById(R.id.ll_room_name);
            roomNameView = (TextView) itemView.findViewById(R.id.tv_room_name);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);

            itemRecyclerView = itemView.findViewById(R.id.rcv);
            itemRecyclerView.setLayoutManager(new LinearLayoutManager(context));

            roomNameLayout.setOnClickListener(headerClickListener);
        }

        /**
         * Keeps at most one room open: it reads the tapped room's state (a missing entry counts as
         * collapsed), collapses every room, then reopens the tapped one only if it was collapsed.
         * Example: {7:true, 9:false} and a tap on 9 gives {7:false, 9:true}; tapping 9 again gives
         * all false. Rows are not redrawn here; onSwitch is the only signal.
         */
        private View.OnClickListener headerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // The tag is the RoomSceneBean stored by update.
                RoomSceneBean roomSceneBean = (RoomSceneBean) v.getTag();
                Boolean ischecked = checkedRooms.get(roomSceneBean.getRoomBean().getRoomId());
                if (ischecked == null) {
                    ischecked = false;
                }
                // Only values are replaced while iterating keySet, which leaves the map's
                // structure unchanged, so the loop raises no ConcurrentModificationException.
                Set<Long> roomIds = checkedRooms.keySet();
                for (Long id : roomIds) {
                    checkedRooms.put(id, false);
                }
                if (!ischecked) {
                    checkedRooms.put(roomSceneBean.getRoomBean().getRoomId(), true);
                }
                if (sortListener != null) {
                    sortListener.onSwitch();
                }
            }
        };

        /**
         * Creates a new nested adapter on every bind rather than reusing one, then sets expansion
         * and arrow from the shared map.
         */
        public void update(final RoomSceneBean roomScene) {
            roomNameLayout.setTag(roomScene);
            roomNameView.setText(roomScene.getRoomBean().getName());

            LightingSceneItemSortAdapter adapter = new LightingSceneItemSortAdapter(context, itemRecyclerView);
            itemRecyclerView.setAdapter(adapter);

            adapter.updateData(roomScene.getSmartSceneBean());


            // Swaps the two scenes in the room's own list by adapter position and tells the nested
            // adapter the row moved; returning true accepts each drag step. onSort then receives
            // the whole room with its new order. Example: positions 0 and 2 swap just those two
            // entries.
            itemRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
                @Override
                public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                    int srcPosition = srcHolder.getAdapterPosition();
                    int targetPosition = targetHolder.getAdapterPosition();

                    Collections.swap(roomScene.getSmartSceneBean(), srcPosition, targetPosition);
                    adapter.notifyItemMoved(srcPosition, targetPosition);
                    if (sortListener != null) {
                        sortListener.onSort(roomScene);
                    }
                    return true;
                }

                @Override
                public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

                }
            });
            adapter.setSortListener(itemSortListener);

            Boolean ischecked = checkedRooms.get(roomScene.getRoomBean().getRoomId());
            if (ischecked == null) {
                ischecked = false;
            }
            itemRecyclerView.setVisibility(ischecked ? View.VISIBLE : View.GONE);
            arrowView.setImageResource(ischecked ? R.drawable.scene_lighting_sort_item_open : R.drawable.scene_lighting_sort_item_close);
            // Rooms without scenes keep their arrow's space but hide it; a null scene list counts
            // as empty here.
            arrowView.setVisibility((roomScene.getSmartSceneBean() == null || roomScene.getSmartSceneBean().isEmpty()) ? View.INVISIBLE : View.VISIBLE);
        }

        /**
         * Passes deletes from the nested adapter straight through, along with that adapter, so the
         * listener can act on it.
         */
        private LightingSceneItemSortAdapter.SortListener itemSortListener = new LightingSceneItemSortAdapter.SortListener() {
            @Override
            public void onDelete(SmartSceneBean smartSceneBean, LightingSceneItemSortAdapter adapter) {
                if (sortListener != null) {
                    sortListener.onDelete(smartSceneBean, adapter);
                }
            }
        };

    }

    /**
     * Gives every item the same left and right inset and a bottom inset, with no top inset; the
     * values are used as pixels.
     */
    public static class LightingSceneSortDecoration extends RecyclerView.ItemDecoration {

        Context context;
        private int horizontalSpacing;
        private int bottomSpacing;

        public LightingSceneSortDecoration(Context context, int horizontal, int bottom) {
            this.context = context;
            horizontalSpacing = horizontal;
            bottomSpacing = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;
            outRect.bottom = bottomSpacing;
        }
    }

    /**
     * Finds rooms by comparing the room id's decimal string with the scene's parent region id, and
     * removes the scene from each matching room's list. No adapter is notified here.
     */
    public void rmSmartBean(SmartSceneBean smartSceneBean) {
        for (RoomSceneBean roomSceneBean : roomScenes) {
            if (TextUtils.equals(String.valueOf(roomSceneBean.getRoomBean().getRoomId()), smartSceneBean.getParentRegionId())) {
                roomSceneBean.getSmartSceneBean().remove(smartSceneBean);
            }
        }
    }

    public  interface  LightingSortListener {
        public  void onDelete(SmartSceneBean smartSceneBean, LightingSceneItemSortAdapter adapter);

        public void onSort(RoomSceneBean roomSceneBean);

        public void onSwitch();
    }
}
