/*
 * Shows rooms as a single-choice list for creating a light group, where each row is drawn from a
 * GroupCheckBean. setData copies the given beans into the adapter's own list, and each bound row
 * stores its bean as the item view's tag. A row click reads that tag back and forwards the bean to
 * the OnRoomItemClickListener only when the room has at least one device. updateChecked marks
 * exactly one bean as checked, and getSelectRoomCheckBean reads the selection back.
 * setItemClickListener must be called before rows are created, since each holder captures the
 * listener when it is built.
 */
package com.tuya.smart.light.group.adapter;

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
import com.tuya.smart.light.group.R;
import com.tuya.smart.light.group.base.GroupCheckBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class LightGroupCreateAdapter extends RecyclerView.Adapter<LightGroupCreateAdapter.RoomViewHolder> {

    private Context context;

    private OnRoomItemClickListener itemClickListener;

    /**
     * Owned by the adapter: setData copies into it, so later edits to the caller's list are not
     * seen until setData is called again.
     */
    private List<GroupCheckBean> checkBeans;


    public LightGroupCreateAdapter(Context context) {
        this.context = context;
        checkBeans = new ArrayList<>();
    }

    public void setData(List<GroupCheckBean> checkBeans) {
        this.checkBeans.clear();
        this.checkBeans.addAll(checkBeans);
        notifyDataSetChanged();
    }

    /**
     * Every bean is unchecked first, so at most one list entry stays checked; if the given bean is
     * not in the list, no row shows as checked after the refresh.
     */
    public void updateChecked(GroupCheckBean bean) {
        for (GroupCheckBean groupCheckBean : checkBeans) {
            groupCheckBean.setChecked(false);
        }
        bean.setChecked(true);
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list and keeps the last checked bean; returns null when the list is empty or
     * nothing is checked.
     */
    public GroupCheckBean getSelectRoomCheckBean() {
        GroupCheckBean result = null;
        for (GroupCheckBean checkBean : checkBeans) {
            if (checkBean.isChecked()) {
                result = checkBean;
            }
        }
        return result;
    }


    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder copies the listener field as it is now, so a listener set after rows exist
        // does not reach those rows.
        return new RoomViewHolder(View.inflate(context, R.layout.light_group_item_choose_room, null), itemClickListener);
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        GroupCheckBean groupCheckBean = checkBeans.get(position);
        // The holder's click listener reads this tag to find the bean, so it must be set on every
        // bind as rows are reused.
        holder.itemView.setTag(groupCheckBean);
        holder.bind(groupCheckBean);

    }

    @Override
    public int getItemCount() {
        return checkBeans.size();
    }

    public void setItemClickListener(OnRoomItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // item 的点击事件
    public interface OnRoomItemClickListener {
        void onItemClick(GroupCheckBean checkBean);
    }

    /**
     * 按传入的间隔设置每项底部的竖向间隔
     */
    public static class LightingSceneCreateDecoration extends RecyclerView.ItemDecoration {
        Context context;
        private int spacing;

        public LightingSceneCreateDecoration(Context context, int spacing) {
            this.context = context;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom edge is changed, so every item, including the last, gets the same
            // gap below it, and the other sides keep what the base class set.
            outRect.bottom = spacing;
        }
    }


    static class RoomViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView checkedView;
        View noLightView;
        private OnRoomItemClickListener itemClickListener;


        public RoomViewHolder(View itemView, OnRoomItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            nameView = (TextView) itemView.findViewById(R.id.tv_room_name);
            checkedView = (ImageView) itemView.findViewById(R.id.cba_room_checked);
            // A non-clickable checkmark does not consume the tap, so the click reaches the item
            // view's listener.
            checkedView.setClickable(false);
            noLightView = itemView.findViewById(R.id.tv_no_light);

        }

        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                GroupCheckBean bean = (GroupCheckBean) view.getTag();
                // 房间没灯不能选
                if (itemClickListener != null && bean.getRoomBean().getDeviceList() != null && !bean.getRoomBean().getDeviceList().isEmpty()) {
                    itemClickListener.onItemClick(bean);
                }
            }
        };

        public void bind(GroupCheckBean checkBean) {
            RoomBean bean = checkBean.getRoomBean();
            nameView.setText(bean.getName());
            List<DeviceBean> deviceBeans = bean.getDeviceList();
            if (deviceBeans == null || deviceBeans.isEmpty()) {

                // INVISIBLE rather than GONE keeps the checkmark's space, so the name stays
                // aligned with rooms that have lights.
                checkedView.setVisibility(View.INVISIBLE);
                noLightView.setVisibility(View.VISIBLE);
                nameView.setTextColor(Color.WHITE);
            } else {
                checkedView.setVisibility(View.VISIBLE);
                if (checkBean.isChecked()) {
                    nameView.setTextColor(MicroContext.getApplication().getResources().getColor(R.color.uispecs_primary_color));
                    checkedView.setBackgroundResource(R.drawable.light_group_step_finished);
                } else {
                    nameView.setTextColor(Color.WHITE);
                    checkedView.setBackgroundResource(R.drawable.light_group_step_gray);
                }

                noLightView.setVisibility(View.INVISIBLE);
            }
            // The same listener instance is set on each bind; which bean it acts on comes only
            // from the tag set in onBindViewHolder.
            itemView.setOnClickListener(clickListener);
        }
    }
}
