/*
 * Lists rooms as header rows of a sectioned list. Tapping a header opens AreaDetailActivity and
 * passes the row title, its AreaItemBean and the current home id. setCurrentHomeId must be called
 * before any tap, otherwise 0 is sent as the home id. changeRoomById applies a rename or a removal
 * for one room id.
 */
package com.tuya.smart.light.manage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.light.manage.R;
import com.tuya.smart.light.manage.bean.AreaItemBean;
import com.tuya.smart.light.manage.bean.ListItemWrapper;
import com.tuya.smart.light.manage.mvp.AreaDetailActivity;

import java.io.Serializable;

public class AreaAdapter extends BaseTypeAdapter<AreaItemBean> {

    /**
     * Stays 0 until setCurrentHomeId is called.
     */
    private long homeId;
    public AreaAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDeviceView(DeviceViewHolder holder, ViewGroup.MarginLayoutParams layoutParams) {
    }

    @Override
    protected void bindHeadView(final HeadViewHolder holder, ViewGroup.MarginLayoutParams layoutParams) {
        // Puts the more-arrow drawable on the right side of each header title.
        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_more, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                Intent intent = new Intent(mContext, AreaDetailActivity.class);
                intent.putExtra("name", dataList.get(holder.getAdapterPosition()).getHead());
                // The cast requires each AreaItemBean to be Serializable, otherwise the tap throws
                // ClassCastException.
                intent.putExtra("areaItemBean", (Serializable) dataList.get(holder.getAdapterPosition()).getData());
                intent.putExtra("homeId", homeId);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void bindEmptyView(TextView emptyText) {
        emptyText.setText(R.string.ty_light_manage_area_empty);
    }

    /**
     * With status true the matching row is renamed to name, and an empty name changes nothing.
     * With false the row is removed. Ids of 0 or less are ignored, and only the first row with the
     * id is handled.
     */
    public void changeRoomById(long id, boolean status, String name) {

        if (id <= 0 || null == dataList || dataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            // Every row must carry data, because a row whose getData() is null would throw here.
            if (dataList.get(i).getData().getRoomId() == id) {
                if (status) {
                    if (!TextUtils.isEmpty(name)) {
                        dataList.get(i).setHead(name);
                        notifyItemChanged(i);
                    }
                } else {
                    // Removing a row shifts every row after it, so the whole list is refreshed
                    // instead of a single item.
                    dataList.remove(dataList.get(i));
                    notifyDataSetChanged();
                }
                return;
            }
        }
    }

    public void setCurrentHomeId(long homeId) {
        this.homeId = homeId;
    }
}
