/*
 * Shows the rooms that can host a new lighting scene as a single-choice list and reports row taps
 * to a listener. Each row's RoomCheckBean is stored as the item view's tag, and the holder's click
 * listener reads it back to tell the listener which room was tapped. The caller marks the choice
 * with updateChecked and reads it back with getSelectRoomCheckBean. Rooms without devices or
 * groups are drawn with a "no light" label instead of a check mark.
 */
package com.tuya.smart.scene.lighting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.scene.lighting.R;
import com.tuya.smart.scene.lighting.bean.RoomCheckBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class LightingSceneCreateAdapter extends RecyclerView.Adapter<LightingSceneCreateAdapter.RoomViewHolder> {
    private Context context;

    /**
     * The adapter's own list: setData copies entries into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<RoomCheckBean> roomList = null;
    private OnRoomItemClickListener itemClickListener;

    public LightingSceneCreateAdapter(Context context){
        this.context = context;
        roomList = new ArrayList<>();
    }

    public void setData(List<RoomCheckBean> list){
        roomList.clear();
        roomList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears every checked flag, then sets the given bean, keeping at most one checked room in the
     * list. The given bean is marked even if it is not in the list.
     */
    public void updateChecked(RoomCheckBean roomCheckBean) {
        for (RoomCheckBean bean : roomList) {
            bean.setChecked(false);
        }
        roomCheckBean.setChecked(true);
        notifyDataSetChanged();
    }

    /**
     * Returns the last checked room in list order, or null when none is checked.
     */
    public RoomCheckBean getSelectRoomCheckBean() {
        RoomCheckBean roomBean = null;
        for (RoomCheckBean bean : roomList) {
            if (bean.isChecked()) {
                roomBean = bean;
            }
        }
        return roomBean;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params on the item layout's root are not
        // applied.
        View view = View.inflate(context, R.layout.scene_lighting_item_room_list,null);
        // The listener is handed over at holder creation, so holders created before
        // setItemClickListener keep a null listener and ignore taps.
        return new RoomViewHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        RoomCheckBean roomBean = roomList.get(position);
        // The tag is what the holder's click listener reads to find the tapped room.
        holder.itemView.setTag(roomBean);
        holder.bind(roomBean);
    }

    @Override
    public int getItemCount() {
        return roomList.size();
    }

    public void setItemClickListener(OnRoomItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    static class RoomViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        ImageView checkedView;
        View emptyView;

        private OnRoomItemClickListener itemClickListener;

        public RoomViewHolder(View itemView, OnRoomItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            nameView = (TextView) itemView.findViewById(R.id.tv_room_name);
            checkedView = (ImageView) itemView.findViewById(R.id.cba_room_checked);
            // The check mark is display only; making it non-clickable lets taps reach the row's
            // click listener.
            checkedView.setClickable(false);
            emptyView = itemView.findViewById(R.id.tv_no_light);
        }

        public void bind(RoomCheckBean roomCheckBean) {
            RoomBean roomBean = roomCheckBean.getRoomBean();
            nameView.setText(roomBean.getName());
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            List<GroupBean> groupList = roomBean.getGroupList();

            // A room counts as empty only when both its device list and its group list are null or
            // empty. For example, a room with no devices but one group is still selectable. An
            // empty room hides the check mark whatever its checked flag is.
            if ((deviceBeans == null || deviceBeans.isEmpty())
                    && (groupList == null || groupList.isEmpty())
                    ) {
                checkedView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                nameView.setTextColor(Color.WHITE);
            } else {
                checkedView.setVisibility(View.VISIBLE);
                if (roomCheckBean.isChecked()) {
                    nameView.setTextColor(MicroContext.getApplication().getResources().getColor(R.color.uispecs_primary_color));
                    checkedView.setBackgroundResource(R.drawable.scene_lighting_step_finished);
                } else {
                    nameView.setTextColor(Color.WHITE);
                    checkedView.setBackgroundResource(R.drawable.ty_light_scene_checkbox_gray);
                }
                emptyView.setVisibility(View.INVISIBLE);
            }

            // Set on every bind, including empty rooms, so an empty room still reports taps.
            itemView.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                RoomCheckBean tag = (RoomCheckBean) v.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(tag);
                }
            }
        };
    }


    public interface OnRoomItemClickListener{
        void onItemClick(RoomCheckBean room);
    }

    /**
     * Adds the same bottom gap under every row, the last one included, and no other offsets.
     */
    public static class LightingSceneCreateDecoration extends RecyclerView.ItemDecoration {
        Context context;
        private int bottomSpacing;

        public LightingSceneCreateDecoration(Context context, int bottomSpacing) {
            this.context = context;
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = bottomSpacing;
        }
    }
}
