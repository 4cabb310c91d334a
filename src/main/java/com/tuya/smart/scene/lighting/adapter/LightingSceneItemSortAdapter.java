/*
 * Lists the scenes of one room so they can be dragged into a new order and removed. Pressing a
 * row's sort handle starts a drag in the swipe menu recycler view passed to the constructor.
 * Tapping the remove button sends the scene and this adapter to the sort listener, which can later
 * trim getData() itself and notify the change.
 */
package com.tuya.smart.scene.lighting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.lighting.R;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class LightingSceneItemSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<SmartSceneBean> beans;
    private SortListener sortListener;
    private SwipeMenuRecyclerView swipeMenuRecyclerView;

    public LightingSceneItemSortAdapter(Context context, SwipeMenuRecyclerView swipeMenuRecyclerView){
        this.swipeMenuRecyclerView = swipeMenuRecyclerView;
        inflater = LayoutInflater.from(context);
        beans = new ArrayList<>();
    }
    /**
     * Keeps the caller's list rather than copying it, so removals made through getData() change
     * the same list the caller holds.
     */
    public void updateData(List<SmartSceneBean> sceneBeanList) {
        beans = sceneBeanList;
        notifyDataSetChanged();
    }

    public List<SmartSceneBean> getData(){
        return beans;
    }

    /**
     * Returns null when position is at or past the end of the list.
     */
    public SmartSceneBean getBean(int position) {
        if (beans.size() > position) {
            return beans.get(position);
        } else {
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passes this adapter so each row's delete reports which room list it came from.
        return new SortViewHolder(inflater.inflate(R.layout.scene_lighting_recycle_item_sort, parent, false),this);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SortViewHolder)holder).update(beans.get(position));
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void setSortListener(SortListener listener) {
        this.sortListener = listener;
    }

    /**
     * A non-static inner class, so it reads the outer adapter's sortListener and
     * swipeMenuRecyclerView when an event fires.
     */
    public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        private TextView sceneName;
        private ImageView sortButton;
        private View removeButton;
        private LightingSceneItemSortAdapter adapter;
        private SimpleDraweeView iconView;
        public SortViewHolder(View itemView,LightingSceneItemSortAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            sceneName = (TextView) itemView.findViewById(R.id.scene_name);
            sortButton = (ImageView) itemView.findViewById(R.id.sort_btn);
            iconView = (SimpleDraweeView)itemView.findViewById(R.id.sdv_scene_icon);
            removeButton = itemView.findViewById(R.id.iv_remove);
            sortButton.setOnTouchListener(this);
            ViewUtil.preventRepeatedClick(removeButton, clickListener);
        }

        public void update(SmartSceneBean bean) {
            sceneName.setText(bean.getName());
            // The tag lets the shared click listener know which scene the remove button belongs
            // to.
            removeButton.setTag(bean);
            iconView.setImageURI(bean.getIcon());
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                int id = v.getId();
                if (id == R.id.iv_remove) {
                    if (sortListener != null) {
                        sortListener.onDelete((SmartSceneBean) v.getTag(),adapter);
                    }
                }
            }
        };


        /**
         * A drag begins as soon as a finger touches the handle. Returning false leaves the touch
         * unconsumed, so other handling of the event still runs.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                swipeMenuRecyclerView.startDrag(this);
            }
            return false;
        }
    }



    public interface SortListener {
        void onDelete(SmartSceneBean sceneBean,LightingSceneItemSortAdapter adapter);

    }


}
