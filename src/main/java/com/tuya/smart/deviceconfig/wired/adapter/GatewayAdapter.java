/*
 * Backs a RecyclerView of found gateways with its own copy of the list. Each row shows the
 * gateway's icon and name, and a tap on its action view goes to one optional OnActionClickListener
 * with that row's GwInfoBean. setData replaces the contents wholesale and refreshes every row.
 */
package com.tuya.smart.deviceconfig.wired.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gateways found on the LAN: icon, name and an action button per row.
 */
public class GatewayAdapter extends RecyclerView.Adapter<GatewayAdapter.ViewHolder> {
    private final Context context;
    /**
     * Owned copy: setData copies the entries in, so later changes to the caller's list do not show
     * until setData is called again.
     */
    private final List<GwInfoBean> data = new ArrayList<>();
    private OnActionClickListener listener;

    public interface OnActionClickListener {
        void onActionClick(GwInfoBean bean);
    }

    public GatewayAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GwInfoBean> list) {
        data.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.config_item_gateway, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GwInfoBean bean = data.get(position);
        // An empty or null name falls back to the gateway id; for example, name "" with gwId "abc"
        // shows "abc".
        holder.nameView.setText(TextUtils.isEmpty(bean.getName()) ? bean.getHgwBean().getGwId() : bean.getName());
        if (!TextUtils.isEmpty(bean.getIcon())) {
            holder.iconView.setImageURI(Uri.parse(bean.getIcon()));
        } else {
            // Clearing with a null Uri keeps a recycled row from showing the previous gateway's
            // icon.
            holder.iconView.setImageURI((Uri) null);
        }
        // A new listener on each bind captures this row's bean, so a recycled view never reports
        // the gateway it showed before. With no listener set, a tap only reaches the tracker.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) {
                    listener.onActionClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView iconView;
        public final TextView nameView;
        public final TextView actionView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_gateway_icon);
            nameView = itemView.findViewById(R.id.tv_gateway_name);
            actionView = itemView.findViewById(R.id.tv_gateway_action);
        }
    }
}
