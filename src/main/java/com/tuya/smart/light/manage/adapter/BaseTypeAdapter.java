/*
 * Base adapter for sectioned lists where each entry is a ListItemWrapper that is an empty
 * placeholder, a header or a data row. getItemViewType maps those flags to types 3, 0 and 1, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder does the shared work, such as
 * the header title, background, divider and margins. It then hands each row to the subclass hooks
 * bindEmptyView, bindHeadView and bindDeviceView. The margin params are read once per bind, passed
 * to the hook to adjust, and written back at the end. One DraggableController is created for the
 * adapter and prepares every bound row.
 */
package com.tuya.smart.light.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.light.manage.R;
import com.tuya.smart.light.manage.adapter.base.BaseAdapter;
import com.tuya.smart.light.manage.adapter.base.BaseViewHolder;
import com.tuya.smart.light.manage.adapter.base.DraggableController;
import com.tuya.smart.light.manage.bean.ListItemWrapper;

public abstract class BaseTypeAdapter<T> extends BaseAdapter<ListItemWrapper<T>, BaseViewHolder> {

    private DraggableController draggableController;

    public BaseTypeAdapter(Context context) {
        super(context);
        draggableController = new DraggableController(this);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 or 3, including 1, gets the device layout.
        if (viewType == 0) {
            return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.light_manage_recycler_item_title, parent, false));
        }
        if (viewType == 3) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.light_manage_recycler_item_empty_data, parent, false));
        }
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.light_manage_recycler_item_device, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // The empty flag is checked first, so a wrapper flagged both empty and head is shown as
        // the empty row.
        if (dataList.get(position).isEmpty()) {
            //无数据
            return 3;
        } else if (dataList.get(position).isHead()) {
            //标题
            return 0;
        } else {
            //数据
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder itemHolder, int position) {
        // Runs for every row type before the type-specific binding.
        draggableController.initView(itemHolder, 0);
        // There is no return after binding the empty row, so it still reaches the margin
        // write-back below with its margins unchanged.
        if (itemHolder.getItemViewType() == 3) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) itemHolder;
            bindEmptyView(emptyViewHolder.emptyText);
        }
        // Assumes the parent gives MarginLayoutParams; with any other params type this cast
        // throws.
        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) itemHolder.itemView.getLayoutParams());
        if (itemHolder.getItemViewType() == 0) {
            if (itemHolder instanceof HeadViewHolder) {
                HeadViewHolder holder = (HeadViewHolder) itemHolder;
                ListItemWrapper<T> item = dataList.get(holder.getAdapterPosition());
                String title = item.getHead();
                holder.titleText.setText(title);
                // A header with sub-items gets the expanded background and a visible divider; one
                // without gets the collapsed background and no divider.
                if (item.hasSubItem()) {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.titleText.setBackgroundResource(R.drawable.bg_item_head_expend);
                } else {
                    holder.divider.setVisibility(View.GONE);
                    holder.titleText.setBackgroundResource(R.drawable.bg_item_head_collapse);
                }
                // A 20 px top margin separates sections. It is set before bindHeadView, so a
                // subclass can still change it.
                layoutParams.topMargin = 20;
                bindHeadView(holder, layoutParams);
            }
        } else {
            if (itemHolder.getItemViewType() == 1) {
                if (itemHolder instanceof DeviceViewHolder) {
                    DeviceViewHolder holder = (DeviceViewHolder) itemHolder;
                    bindDeviceView(holder, layoutParams);
                }
            }
        }
        // Writes back the params that the header logic or a subclass hook may have changed.
        itemHolder.itemView.setLayoutParams(layoutParams);
    }

    protected abstract void bindDeviceView(DeviceViewHolder holder, ViewGroup.MarginLayoutParams layoutParams);

    protected abstract void bindHeadView(HeadViewHolder holder, ViewGroup.MarginLayoutParams layoutParams);

    protected abstract void bindEmptyView(TextView emptyText);

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows at all; the empty placeholder appears only when the
        // list holds a wrapper flagged empty.
        return (dataList != null && !dataList.isEmpty()) ? dataList.size() : 0;
    }


    public static class HeadViewHolder extends BaseViewHolder {
        TextView titleText;
        View divider;

        public HeadViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_head_title);
            divider = itemView.findViewById(R.id.divide_view);
        }
    }

    static class DeviceViewHolder extends BaseViewHolder {

        TextView nameText;
        SimpleDraweeView iconView;
        ConstraintLayout rootLayout;
        ImageView warnIcon;
        TextView waitText;
        LinearLayout rightLayout;


        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_device_name);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.item_device_img);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_root);
            warnIcon = (ImageView) itemView.findViewById(R.id.iv_warn);
            waitText = (TextView) itemView.findViewById(R.id.tv_wait);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.right_ll);
        }
    }

    static class EmptyViewHolder extends BaseViewHolder {
        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty_content);
        }
    }

    public DraggableController getDraggableController() {
        return draggableController;
    }
}
