/*
 * Edits the order and membership of rooms; each row shows a room name with a drag handle and a
 * remove icon. A DraggableController wraps this adapter to reorder rows by dragging, and hosts get
 * it from getDraggableController to wire up touch handling. Removal is not done here: the remove
 * icon reports the row's adapter position to OnDeleteListener. The listener must change the list
 * and pass it back through notifyDataSetChanged(List).
 */
package com.tuya.smart.light.manage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.light.manage.R;
import com.tuya.smart.light.manage.adapter.base.BaseAdapter;
import com.tuya.smart.light.manage.adapter.base.BaseViewHolder;
import com.tuya.smart.light.manage.adapter.base.DraggableController;

import java.util.List;

public class AreaAdjustAdapter extends BaseAdapter<TRoomBean, BaseViewHolder> {
    private Context context;
    private DraggableController draggableController;

    public AreaAdjustAdapter(Context context, List<TRoomBean> beans) {
        super(context);
        draggableController = new DraggableController(this);
        this.context = context;
        // Holds the caller's list itself, so any change the caller makes appears on the next bind.
        this.dataList = beans;
    }

    /**
     * Swaps in a new backing list and redraws every row.
     */
    public void notifyDataSetChanged(List<TRoomBean> beans) {
        dataList = beans;
        notifyDataSetChanged();
    }

    public DraggableController getDraggableController() {
        return draggableController;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root layout's layout_* attributes are not applied.
        View view = View.inflate(context, R.layout.light_manage_recycle_item_area_adjust, null);
        return new AreaViewHolder(view);
    }

    /**
     * Callback for the remove icon. It receives the row's adapter position read at click time.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    private OnDeleteListener deleteListener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int i) {
        // The drag controller prepares each row before its content is set; this adapter passes -1
        // where BaseTypeAdapter passes 0.
        draggableController.initView(holder, -1);
        AreaViewHolder areaViewHolder = (AreaViewHolder) holder;
        areaViewHolder.bindRoom(dataList.get(i));
        areaViewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (deleteListener != null) {
                    // The position is read at click time, so it reflects any moves since binding;
                    // it can be RecyclerView.NO_POSITION (-1) while a row is being removed.
                    deleteListener.onDelete(holder.getAdapterPosition());
                }
            }
        });
        // Sets content descriptions from the family module's strings for the remove icon, the row
        // and the sort handle.
        areaViewHolder.removeIcon.setContentDescription(context.getString(com.tuya.smart.family.R.string.auto_test_roomset_remove));
        areaViewHolder.itemView.setContentDescription(context.getString(com.tuya.smart.family.R.string.auto_test_room_list));
        areaViewHolder.touchIcon.setContentDescription(context.getString(com.tuya.smart.family.R.string.auto_test_room_sort));
    }

    @Override
    public int getItemCount() {
        // Unlike BaseTypeAdapter there is no null check, so constructing the adapter with a null
        // list makes this throw.
        return dataList.size();
    }


    static class AreaViewHolder extends BaseViewHolder {
        TextView roomName;
        TextView deviceCount;
        ImageView touchIcon;
        ImageView removeIcon;
        View touchArea;

        /**
         * The layout belongs to this module, but the view ids are looked up in the family module's
         * R class.
         */
        public AreaViewHolder(View itemView) {
            super(itemView);
            roomName = (TextView) itemView.findViewById(com.tuya.smart.family.R.id.tv_room);
            deviceCount = (TextView) itemView.findViewById(com.tuya.smart.family.R.id.tv_device_count);
            touchIcon = (ImageView) itemView.findViewById(com.tuya.smart.family.R.id.iv_touch);
            removeIcon = (ImageView) itemView.findViewById(com.tuya.smart.family.R.id.iv_remove);
            touchArea = itemView.findViewById(com.tuya.smart.family.R.id.rl_touch);
        }

        public void bindRoom(TRoomBean bean) {
            roomName.setText(bean.getName());
        }
    }

}
