/*
 * Shows one room's scenes as rows in a swipe-menu recycler view, each with a name, an icon, a
 * remove button and a drag handle. Long-pressing the handle asks the owning SwipeMenuRecyclerView
 * to start dragging that row. Tapping remove passes the row's bean and this adapter to the
 * registered SortListener. The adapter keeps the list it is given rather than a copy, so in-place
 * changes made by its owner show up after the matching notify call.
 */
package com.tuya.smart.scene.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class LightingSceneItemSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before updateData; updateData replaces it with the
     * caller's list.
     */
    private List<SmartSceneBean> sceneBeans;
    private LayoutInflater inflater;
    private SwipeMenuRecyclerView recyclerView;
    private SortListener sortListener;

    public LightingSceneItemSortAdapter(Context context, SwipeMenuRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(context);
        sceneBeans = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so swaps done on that list during a drag are what binding
     * reads; a null list would make getItemCount throw.
     */
    public void updateData(List<SmartSceneBean> sceneBeans) {
        this.sceneBeans = sceneBeans;
        notifyDataSetChanged();
    }

    public List<SmartSceneBean> getData() {
        return sceneBeans;
    }

    /**
     * Returns null rather than throwing when position is past the end: with 3 beans, position 3
     * gives null; a negative position still throws from get.
     */
    public SmartSceneBean getBean(int position) {
        if (sceneBeans.size() > position) {
            return sceneBeans.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(inflater.inflate(R.layout.scene_lighting_recycle_item_sort, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SortViewHolder) holder).update(sceneBeans.get(position));
    }

    @Override
    public int getItemCount() {
        return sceneBeans.size();
    }

    /**
     * Inner, not static, so sortListener is read when the click happens and a listener set after
     * the holder exists still gets deletes.
     */
    public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        private TextView nameView;
        private SimpleDraweeView iconView;
        private View removeView;
        private ImageView sortButton;

        private LightingSceneItemSortAdapter adapter;

        @SuppressLint("ClickableViewAccessibility")
        public SortViewHolder(View itemView, LightingSceneItemSortAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            nameView = itemView.findViewById(R.id.scene_name);
            sortButton = itemView.findViewById(R.id.sort_btn);
            iconView = itemView.findViewById(R.id.sdv_scene_icon);
            removeView = itemView.findViewById(R.id.iv_remove);
            sortButton.setOnLongClickListener(this);
            // Field initializers run right after super(itemView), so clickListener is already set
            // here even though it is declared below.
            ViewUtil.preventRepeatedClick(removeView, clickListener);
        }

        public void update(SmartSceneBean bean) {
            nameView.setText(bean.getName());
            // The bean rides on the view's tag so the click handler knows which scene to delete
            // without looking up the holder's position.
            removeView.setTag(bean);
            iconView.setImageURI(bean.getIcon());
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);

                if (v.getId() == R.id.iv_remove) {
                    if (sortListener != null) {
                        sortListener.onDelete((SmartSceneBean) v.getTag(), adapter);
                    }
                }
            }
        };

        /**
         * Returning false reports the long click as not consumed.
         */
        @Override
        public boolean onLongClick(View view) {
            recyclerView.startDrag(SortViewHolder.this);
            ViewTrackerAgent.onLongClick(view);
            return false;
        }

    }

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * Implemented by the room-level adapter's holders, which forward the event further out.
     */
    public interface SortListener {
        void onDelete(SmartSceneBean bean, LightingSceneItemSortAdapter adapter);
    }
}
