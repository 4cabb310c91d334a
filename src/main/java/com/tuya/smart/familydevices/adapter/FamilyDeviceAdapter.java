/*
 * Shows a home's devices and groups as RecyclerView rows, each with an icon, a name, an optional
 * room name and a drag handle. The owner passes a list through setDeviceInHomeBeanList and
 * switches edit mode through isEdit, and both calls rebind every row. In edit mode, a touch-down
 * on a row's handle asks the shared SwipeMenuRecyclerView to start dragging that row's holder, so
 * the reordering itself happens in that view.
 */
package com.tuya.smart.familydevices.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.familydevices.R;
import com.tuya.smart.familydevices.bean.DeviceRoomBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FamilyDeviceAdapter extends RecyclerView.Adapter<FamilyDeviceAdapter.DeviceViewHolder>{
    /**
     * setDeviceInHomeBeanList replaces this by reference without copying, so the rows show the
     * caller's own list object; if null is passed, getItemCount reports zero rows.
     */
    private List<DeviceRoomBean> deviceList = new ArrayList<>();
    private SwipeMenuRecyclerView swipeRecyclerView;
    private boolean editable = true;

    public FamilyDeviceAdapter(SwipeMenuRecyclerView swipeRecyclerView){
        this.swipeRecyclerView = swipeRecyclerView;
    }

    public void setDeviceInHomeBeanList(List<DeviceRoomBean> deviceInHomeBeanList) {
        deviceList = deviceInHomeBeanList;
        notifyDataSetChanged();
    }

    public void isEdit( boolean editable) {
        this.editable = editable;
        super.notifyDataSetChanged();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_recycle_item_device, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        DeviceRoomBean deviceRoomBean = deviceList.get(position);
        // Without an icon URL a bundled placeholder drawable is set, so a recycled row never keeps
        // the previous item's image.
        if (!TextUtils.isEmpty(deviceRoomBean.getIconUrl())) {
            holder.icon.setImageURI(Uri.parse(deviceRoomBean.getIconUrl()));
        } else {
            holder.icon.setImageResource(R.drawable.family_mist_icon_qt);
        }

        if (!TextUtils.isEmpty(deviceRoomBean.getName())) {
            holder.nameView.setText(deviceRoomBean.getName());
        } else {
            // The text is cleared explicitly because the holder may be recycled from a row that
            // had a name.
            holder.nameView.setText("");
        }

        // The handle is hidden outside edit mode, and onTouch also checks editable before starting
        // a drag.
        holder.touchView.setVisibility(editable ? View.VISIBLE : View.GONE);

        // A row whose item has no room name hides the room label with GONE instead of leaving an
        // empty line.
        if (TextUtils.isEmpty(deviceRoomBean.getRoomName())) {
            holder.roomView.setVisibility(View.GONE);
        } else {
            holder.roomView.setText(deviceRoomBean.getRoomName());
            holder.roomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (deviceList == null) {
            return 0;
        }
        return deviceList.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener{
        private SimpleDraweeView icon;
        private TextView nameView;
        private TextView roomView;
        private ImageView touchView;
        public DeviceViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivDevice);
            nameView = view.findViewById(R.id.tvDeviceName);
            roomView = view.findViewById(R.id.tvDeviceRoom);
            touchView = view.findViewById(R.id.ivTouch);
            touchView.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Only ACTION_DOWN starts the drag. Returning false leaves the event unconsumed.
            if (editable && action == MotionEvent.ACTION_DOWN) {
                swipeRecyclerView.startDrag(this);
            }
            return false;
        }
    }
}
