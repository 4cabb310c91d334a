/*
 * A list adapter that keeps its own copy of the add dialog's rows and shows each row as one
 * TextView holding a display label and a status text. setData replaces the whole list and redraws;
 * getView picks the label and the status string for one row.
 */
package com.tuya.smart.bluemesh.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;

import java.util.ArrayList;
import java.util.List;

/** The rows of the mesh add dialog: each node's name and how its adding went. */
public class MeshNewAddDeviceAdapter extends BaseAdapter {
    /**
     * These codes are matched in getView; any other value, including 0 (the default of a fresh
     * bean) and ADD_DEVICE_TRYING, shows the "adding" text.
     */
    public static final int ADD_DEVICE_SUCC = 1;
    /** Failed; may be tried again. */
    public static final int ADD_DEVICE_FAIL_TRY = 2;
    /** Failed again; the help page tells what to do. */
    public static final int ADD_DEVICE_FAIL_TIP = 3;
    public static final int ADD_DEVICE_TRYING = 4;

    /**
     * The adapter's own list: later changes to the caller's list are not shown until setData is
     * called again.
     */
    private final List<MeshAddDeviceBean> devices = new ArrayList<>();

    public void setData(List<MeshAddDeviceBean> list) {
        devices.clear();
        devices.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public MeshAddDeviceBean getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a different row after setData reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes the item layout's root is a TextView; a recycled row is reused as it is and only
        // its text is replaced.
        TextView row = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.bluemesh_item_add_device, parent, false);
        MeshAddDeviceBean bean = getItem(position);
        // The label is the name, else the product id, else the node id; for example, an empty name
        // with product id "p1" shows "p1".
        String name = !TextUtils.isEmpty(bean.getName()) ? bean.getName() : !TextUtils.isEmpty(bean.getProductId()) ? bean.getProductId() : bean.getId();
        int status = bean.getStatus() == ADD_DEVICE_SUCC ? R.string.bluemesh_add_status_added
                : bean.getStatus() == ADD_DEVICE_FAIL_TRY ? R.string.bluemesh_add_status_retry
                : bean.getStatus() == ADD_DEVICE_FAIL_TIP ? R.string.bluemesh_add_status_help : R.string.bluemesh_add_status_adding;
        // The row format takes two arguments: the label, then the resolved status text.
        row.setText(parent.getContext().getString(R.string.bluemesh_add_row, name, parent.getContext().getString(status)));
        return row;
    }
}
