/*
 * Recycler adapter for a single-choice list of RoomCheckBean rows. setData replaces the adapter's
 * own list, each bound row stores its item as the view tag, and a click on a row hands that item
 * to the OnRoomItemClickListener. updateChecked clears every flag and checks only the given item,
 * and getSelectRoomCheckBean reads the choice back from those flags.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.RoomCheckBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class LightingSceneCreateAdapter extends RecyclerView.Adapter<LightingSceneCreateAdapter.RoomViewHolder> {
    private List<RoomCheckBean> roomList;
    private Context context;
    private OnRoomItemClickListener listener;

    public LightingSceneCreateAdapter(Context context) {
        this.context = context;
        this.roomList = new ArrayList<>();
    }

    public void setData(List<RoomCheckBean> data) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not change the rows; a null argument makes addAll throw NullPointerException.
        roomList.clear();
        roomList.addAll(data);
        notifyDataSetChanged();
    }

    public void updateChecked(RoomCheckBean cur) {
        // cur need not be in roomList. If it is not, every listed row ends up unchecked and only
        // cur is flagged.
        for (RoomCheckBean item : roomList) {
            item.setChecked(false);
        }

        cur.setChecked(true);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is given to each holder when the holder is created, so setItemClickListener
        // must be called before the first layout. Holders created earlier keep the old listener.
        return new RoomViewHolder(View.inflate(context, R.layout.scene_lighting_item_room_list, null), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomViewHolder holder, int position) {
        RoomCheckBean data = roomList.get(position);
        // The click handler casts this tag back to RoomCheckBean, so it is set on every bind
        // because holders are reused.
        holder.itemView.setTag(data);
        holder.bindData(data);
    }

    @Override
    public int getItemCount() {
        return roomList.size();
    }

    public void setItemClickListener(OnRoomItemClickListener listener) {
        this.listener = listener;
    }

    public RoomCheckBean getSelectRoomCheckBean(){
        // Scans the whole list. If several items are checked the last one wins, and if none is
        // checked the result is null.
        RoomCheckBean checkBean = null;
        for (RoomCheckBean item : roomList) {
            if (item.isChecked()) {
                checkBean = item;
            }
        }
        return checkBean;
    }

    static class RoomViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView checkedView;
        View noLightView;
        private OnRoomItemClickListener listener;

        public RoomViewHolder(@NonNull View itemView, OnRoomItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            nameView = itemView.findViewById(R.id.tv_room_name);
            checkedView = itemView.findViewById(R.id.cba_room_checked);
            checkedView.setClickable(false);
            noLightView = itemView.findViewById(R.id.tv_no_light);
        }

        public void bindData(RoomCheckBean item) {
            RoomBean roomBean = item.getRoomBean();
            nameView.setText(roomBean.getName());
            List<DeviceBean> deviceList = roomBean.getDeviceList();
            // A room with a null or empty device list hides the check mark and shows noLightView.
            // The click listener is still attached, so such rows still report clicks.
            boolean hasLight = deviceList != null && !deviceList.isEmpty();
            if (hasLight) {
                checkedView.setVisibility(View.VISIBLE);
                // Checked rows use the primary color and the finished drawable. Unchecked rows go
                // back to white text and the gray box, which a recycled holder needs.
                if (item.isChecked()) {
                    nameView.setTextColor(MicroContext.getApplication().getResources().getColor(R.color.uispecs_primary_color));
                    checkedView.setBackgroundResource(R.drawable.scene_lighting_step_finished);
                } else {
                    nameView.setTextColor(Color.WHITE);
                    checkedView.setBackgroundResource(R.drawable.ty_light_scene_checkbox_gray);
                }
                noLightView.setVisibility(View.INVISIBLE);
            } else {
                checkedView.setVisibility(View.INVISIBLE);
                noLightView.setVisibility(View.VISIBLE);
                nameView.setTextColor(Color.WHITE);
            }

            itemView.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                RoomCheckBean checkBean = (RoomCheckBean) v.getTag();
                // A click is dropped silently when no listener was set at creation time.
                if (listener != null) {
                    listener.onItemClick(checkBean);
                }
            }
        };
    }

    public interface OnRoomItemClickListener {
        void onItemClick(RoomCheckBean roomCheckBean);
    }

    public static class LightingSceneCreateDecoration extends RecyclerView.ItemDecoration {
        Context context;
        private int bottomSpace;

        public LightingSceneCreateDecoration(Context context, int bottomSpace) {
            this.context = context;
            this.bottomSpace = bottomSpace;

        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, so every row, including the last, gets the same gap
            // below it.
            outRect.bottom = bottomSpace;
        }
    }

}
