/*
 * Lists rooms as expandable sections, each row holding a nested SwipeMenuRecyclerView backed by a
 * LightingSceneItemSortAdapter for that room's scenes. A map from room id to expanded flag is
 * shared by reference between the adapter and every holder: setData fills it, and a header tap
 * rewrites it so at most one room is open, then asks the LightingSortListener to refresh through
 * onSwitch. Dragging inside a room swaps scenes in that room's own list and reports the room
 * through onSort, while delete taps from the inner adapter are forwarded as onDelete. The nested
 * decoration class gives rows fixed side and bottom spacing.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightingSceneSortAdapter extends RecyclerView.Adapter<LightingSceneSortAdapter.LightingSceneSortViewHolder> {

    private List<RoomSceneBean> rooms;
    private Context context;

    private LightingSortListener sortListener;
    /**
     * The same map object is handed to every holder, so a change made by one header tap is seen by
     * all rows at their next bind.
     */
    private Map<Long, Boolean> selectedMap = new HashMap<>();

    public LightingSceneSortAdapter(Context context) {
        this.context = context;
        rooms = new ArrayList<>();
    }

    /**
     * Chooses which room starts open. With roomId 0 only the first room opens. Otherwise, if the
     * room found for roomId has scenes, only that room opens; if it is missing or empty, the first
     * room with scenes opens. For example, rooms A (empty), B (2 scenes), C (1 scene) with an
     * empty locked room open B only.
     */
    public void setData(List<RoomSceneBean> beans, long roomId) {
        rooms.clear();
        rooms.addAll(beans);
        selectedMap.clear();
        boolean find = false;
        for (int i = 0; i < beans.size(); i++) {
            RoomSceneBean bean = beans.get(i);
            if (roomId == 0) {
                //未锁定房间  默认选中第一个
                if (i == 0)
                    selectedMap.put(bean.getRoomBean().getRoomId(), true);
                else
                    selectedMap.put(bean.getRoomBean().getRoomId(), false);
            } else {
                //锁定了房间  如果长度为0  展开一个长度不为0的房间  没有不为0的房间都收起
                RoomSceneBean mine = SceneDataModelManager.getInstance().getRoomSceneBean(roomId + "");
                // The locked room is looked up through SceneDataModelManager by its id as a
                // string, not searched for in beans.
                if (mine == null || mine.getSmartSceneBean().isEmpty()) {
                    //如果房间没有任务  选中非0的房间
                    if (!find && !bean.getSmartSceneBean().isEmpty()) {
                        selectedMap.put(bean.getRoomBean().getRoomId(), true);
                        find = true;
                    } else {
                        selectedMap.put(bean.getRoomBean().getRoomId(), false);
                    }
                } else {
                    if (bean.getRoomBean().getRoomId() == roomId)
                        selectedMap.put(bean.getRoomBean().getRoomId(), true);
                    else
                        selectedMap.put(bean.getRoomBean().getRoomId(), false);
                }

            }
        }


        notifyDataSetChanged();


    }

    @NonNull
    @Override
    public LightingSceneSortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = View.inflate(context, R.layout.scene_lighting_item_sort, null);
        // The listener is copied into the holder here, so setLightingSortListener must run before
        // holders are created; holders built earlier keep the old value.
        return new LightingSceneSortViewHolder(row, context, selectedMap, sortListener);
    }

    @Override
    public void onBindViewHolder(@NonNull LightingSceneSortViewHolder holder, int position) {
        RoomSceneBean bean = rooms.get(position);
        holder.update(bean);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public void setLightingSortListener(LightingSortListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * Matches rooms by comparing the room id, turned into a string, with the scene's parent region
     * id, then removes the scene by equals. It does not notify; because each inner adapter shows
     * the room's own list, the caller must refresh for the row to go.
     */
    public void rmSmartBean(SmartSceneBean bean) {
        for (RoomSceneBean sceneBean : rooms) {
            if (TextUtils.equals(String.valueOf(sceneBean.getRoomBean().getRoomId()), bean.getParentRegionId())) {
                sceneBean.getSmartSceneBean().remove(bean);
            }
        }
    }


    public static class LightingSceneSortViewHolder extends RecyclerView.ViewHolder {
        /**
         * This empty map is replaced in the constructor by the adapter's shared map.
         */
        private Map<Long, Boolean> selectedMap = new HashMap<>();
        Context context;
        View roomNameLayout;
        TextView roomNameView;
        SwipeMenuRecyclerView recyclerView;
        ImageView arrowView;
        private LightingSortListener listener;

        public LightingSceneSortViewHolder(@NonNull View view, Context context, Map<Long, Boolean> selectedMap, LightingSortListener sortListener) {
            super(view);
            this.listener = sortListener;
            this.selectedMap = selectedMap;
            this.context = context;
            roomNameLayout = itemView.findViewById(R.id.ll_room_name);
            roomNameView = itemView.findViewById(R.id.tv_room_name);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            recyclerView =  itemView.findViewById(R.id.rcv);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            roomNameLayout.setOnClickListener(clickListener);
        }

        /**
         * Bridges the inner adapter's delete event to this adapter's listener, passing the inner
         * adapter along so the receiver can update that list.
         */
        private LightingSceneItemSortAdapter.SortListener itemSortListener = new LightingSceneItemSortAdapter.SortListener() {
            @Override
            public void onDelete(SmartSceneBean bean, LightingSceneItemSortAdapter adapter) {
                if (listener != null) {
                    listener.onDelete(bean, adapter);
                }
            }
        };

        /**
         * Builds a new inner adapter on every bind and gives it the room's own scene list, so drag
         * swaps below reorder the RoomSceneBean itself.
         */
        public void update(RoomSceneBean roomSceneBean) {
            roomNameLayout.setTag(roomSceneBean);

            roomNameView.setText(roomSceneBean.getRoomBean().getName());
            final LightingSceneItemSortAdapter sceneAdapter = new LightingSceneItemSortAdapter(context, recyclerView);
            recyclerView.setAdapter(sceneAdapter);
            sceneAdapter.updateData(roomSceneBean.getSmartSceneBean());

            recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
                @Override
                public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                    int fromPosition = srcHolder.getAdapterPosition();
                    int toPosition = targetHolder.getAdapterPosition();

                    // Each move swaps two neighbours: dragging row 0 down past row 1 swaps indexes
                    // 0 and 1, and a longer drag repeats this step by step.
                    Collections.swap(roomSceneBean.getSmartSceneBean(), fromPosition, toPosition);
                    sceneAdapter.notifyItemMoved(fromPosition, toPosition);
                    if (listener != null) {
                        listener.onSort(roomSceneBean);
                    }
                    return true;

                }

                @Override
                public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

                }
            });

            sceneAdapter.setSortListener(itemSortListener);

            // A room missing from the map counts as closed.
            Boolean open = selectedMap.get(roomSceneBean.getRoomBean().getRoomId());
            if (open == null) {
                open = false;
            }

            recyclerView.setVisibility(open ? View.VISIBLE : View.GONE);
            arrowView.setImageResource(open ? R.drawable.scene_lighting_sort_item_open : R.drawable.scene_lighting_sort_item_close);
            // INVISIBLE rather than GONE keeps the header's layout the same whether or not the
            // room has scenes.
            arrowView.setVisibility(roomSceneBean.getSmartSceneBean() != null && !roomSceneBean.getSmartSceneBean().isEmpty() ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Tapping an open room closes every room; tapping a closed one opens it and closes the
         * rest. With A open, tapping B leaves only B open, and tapping B again leaves none. The
         * map changes but nothing is redrawn here, so onSwitch's receiver must refresh the list.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);

                RoomSceneBean sceneBean = (RoomSceneBean) v.getTag();
                Boolean open = selectedMap.get(sceneBean.getRoomBean().getRoomId());
                if (open == null) {
                    open = false;
                }

                for (Long key : selectedMap.keySet()) {
                    selectedMap.put(key, false);
                }
                if (!open) {
                    selectedMap.put(sceneBean.getRoomBean().getRoomId(), true);
                }

                if (listener != null) {
                    listener.onSwitch();
                }
            }
        };
    }

    /**
     * Receives deletes from a room's scene list, the room after each reorder step, and expand or
     * collapse changes.
     */
    public interface LightingSortListener {
        void onDelete(SmartSceneBean bean, LightingSceneItemSortAdapter adapter);

        void onSort(RoomSceneBean sceneBean);

        void onSwitch();
    }


    /**
     * Gives every row horizontalSpacing on both left and right and verticalSpacing below; the top
     * offset stays at the value the base class sets.
     */
    public static class LightingSceneSortDecoration extends RecyclerView.ItemDecoration {
        Context context;
        private int horizontalSpacing;
        private int verticalSpacing;

        public LightingSceneSortDecoration(Context context, int horizontalSpacing, int verticalSpacing) {
            this.context = context;
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = outRect.left = horizontalSpacing;

            outRect.bottom = verticalSpacing;
        }
    }


}
