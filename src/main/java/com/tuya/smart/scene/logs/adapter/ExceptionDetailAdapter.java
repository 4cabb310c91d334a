/*
 * RecyclerView adapter that shows execution exception details, one card per entry. setData
 * replaces the adapter's own list with a copy of the given entries. onBindViewHolder then reads an
 * entry by position, hides the name, id and message views when their text is empty, colors the
 * message by status and loads the icon from its URI string. Each holder gets a white shadow
 * background once, when it is created.
 */
package com.tuya.smart.scene.logs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.widget.ShadowDrawable;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class ExceptionDetailAdapter extends RecyclerView.Adapter<ExceptionDetailAdapter.DetailViewHolder> {

    private final Context context;
    /**
     * Owned by the adapter and filled only through setData, so later changes to a caller's list do
     * not reach the rows.
     */
    private final List<ExecExceptionDetail> details;

    public ExceptionDetailAdapter(Context context) {
        this.context = context;
        details = new ArrayList<>();
    }

    /**
     * Clears and refills the list but sends no change notification, so rows already on screen only
     * update once the adapter is notified elsewhere.
     */
    public void setData(List<ExecExceptionDetail> details) {
        this.details.clear();
        this.details.addAll(details);
    }

    @Override
    @NonNull
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.scene_adapter_exection_detail, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        ExecExceptionDetail item = details.get(position);
        // A null entry binds nothing, leaving the row's views as they were.
        if (item != null) {
            if (TextUtils.isEmpty(item.getName())) {
                holder.name.setVisibility(View.GONE);
            } else {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(item.getName());
            }

            if (TextUtils.isEmpty(item.getId())) {
                holder.id.setVisibility(View.GONE);
            } else {
                holder.id.setVisibility(View.VISIBLE);
                holder.id.setText(item.getId());
            }

            // Status 1 draws the message in gray; any other status, for example 0 or 2, uses the
            // log font color.
            if (item.getStatus() == 1) {
                holder.result.setTextColor(context.getResources().getColor(R.color.gray_81828B));
            } else {
                holder.result.setTextColor(context.getResources().getColor(R.color.scene_log_font_color));
            }

            if (TextUtils.isEmpty(item.getMsg())) {
                holder.result.setVisibility(View.GONE);
            } else {
                holder.result.setVisibility(View.VISIBLE);
                holder.result.setText(item.getMsg());
            }

            // The image is only requested when a URI string is present; otherwise the icon view is
            // not touched.
            if (!TextUtils.isEmpty(item.getIcon())) {
                holder.icon.setImageURI(item.getIcon());
            }
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView icon;
        private final TextView name;
        private final TextView id;
        private final TextView result;

        public DetailViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_detail_icon);
            name = itemView.findViewById(R.id.tv_detail_name);
            id = itemView.findViewById(R.id.tv_detail_id);
            result = itemView.findViewById(R.id.tv_exec_result);

            // The shadow background does not depend on the item, so it is set once per holder here
            // instead of on every bind.
            LinearLayout itemLayout = itemView.findViewById(R.id.ll_detail_item);
            Context context = itemView.getContext();
            ShadowDrawable.setShadowDrawable(itemLayout, Color.WHITE,
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_6),
                    ContextCompat.getColor(context, R.color.white),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0));
        }
    }
}
