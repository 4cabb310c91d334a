/*
 * Lists devices and groups as checkable rows for building a light group, each with its own open
 * and close buttons. setData copies beans into the adapter's list, and onCreateViewHolder hands
 * that same list object to each holder so a click can map the row's Integer position tag back to
 * its bean. update draws a row from its bean: device rows (type 0) are dimmed and flagged when
 * offline or when a SIG mesh device cannot be reached through an online parent, and need-disable
 * beans are dimmed and made unclickable. A tap on an offline or unreachable device shows a toast
 * instead of calling onChoose, and open or close taps pass the bean and flash the button
 * background for 300 ms.
 */
package com.tuya.smart.light.group.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.light.group.R;
import com.tuya.smart.light.group.base.DevCheckBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LightGroupDeviceAdapter extends RecyclerView.Adapter<LightGroupDeviceAdapter.LightGroupDeviceViewHolder> {

    private Context context;
    /**
     * Handed to each holder so it can look up a bean by position on click. Each adapter has its
     * own list, which its constructor starts as a new empty list.
     */
    private List<DevCheckBean> devices;
    private OnItemClickListener itemClickListener;

    public LightGroupDeviceAdapter(Context context){
        this.context = context;
        devices = new ArrayList<>();
    }

    /**
     * Clearing and refilling keeps the same list object; holders hold a reference to it, so
     * assigning a new list here would leave them looking up beans in a stale list.
     */
    public void setData(List<DevCheckBean> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    @Override
    public LightGroupDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LightGroupDeviceViewHolder holder = new LightGroupDeviceViewHolder(View.inflate(context, R.layout.light_group_item_choose_device, null), itemClickListener);
        // Shared reference, not a copy: a click looks up the bean in whatever the adapter's list
        // holds at that moment.
        holder.devices = devices;
        return holder;
    }

    @Override
    public void onBindViewHolder(LightGroupDeviceViewHolder holder, int position) {

        holder.update(devices.get(position), position);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Returns the live list shared with the holders; changes made through it show only after a
     * notify call and a rebind.
     */
    public List<DevCheckBean> getData() {
        return devices;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        /**
         * Receives the row position rather than the bean; the caller resolves it against getData.
         */
        void onChoose(int pos);
        void onOpen(DevCheckBean bean);
        void onClose(DevCheckBean bean);
    }




    public static class LightGroupDeviceViewHolder extends RecyclerView.ViewHolder {

        OnItemClickListener itemClickListener;
        List<DevCheckBean> devices;
        TextView nameView;
        SimpleDraweeView iconView;
        ImageView checkView;
        View closeView;
        View openView;
        View maskView;
        View switchLayout;
        View switchView;
        View errorView;

        public LightGroupDeviceViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            nameView = itemView.findViewById(R.id.tv_device);
            iconView = itemView.findViewById(R.id.sdv_device);
            checkView = itemView.findViewById(R.id.iv_device_check);
            closeView = itemView.findViewById(R.id.fl_close);
            openView = itemView.findViewById(R.id.fl_open);
            maskView = itemView.findViewById(R.id.fl_choose_mask);
            switchLayout = itemView.findViewById(R.id.ll_switch);
            switchView = itemView.findViewById(R.id.fl_switch);
            errorView = itemView.findViewById(R.id.iv_error);

            itemView.setOnClickListener(clickListener);
            closeView.setOnClickListener(clickListener);
            openView.setOnClickListener(clickListener);
            switchView.setOnClickListener(clickListener);
        }


        private View.OnClickListener clickListener = new View.OnClickListener()  {

            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                if (view == itemView) {
                    if (itemClickListener != null) {
                        // The tag is the Integer position set in update, which has always run
                        // before a row can be clicked.
                        int pos = (Integer) view.getTag();
                        if (!(devices == null || devices.size() <= pos)) {
                            DevCheckBean bean = devices.get(pos);
                            if (bean.getType() == 0) {
                                nameView.setText(bean.getDeviceBean().getName());
                                iconView.setImageURI(Uri.parse("res:///" + R.drawable.light_group_icon_device));
                                // Recomputed at tap time rather than taken from the bound state,
                                // so it reflects the current online flags and device cache.
                                boolean isBelongSigMesh = bean.getDeviceBean().isSigMesh() && !isReachableViaParent(bean.getDeviceBean());
                                boolean isLackGateway = isBelongSigMesh;
                                // The offline check comes first: an offline SIG mesh device with
                                // no reachable parent shows only the offline toast.
                                if (!bean.getDeviceBean().getIsOnline()) {
                                    ToastUtil.showToast(MicroContext.getApplication(), R.string.ty_scene_add_lamp_offline_tip);
                                    return;
                                }

                                if (isLackGateway) {
                                    ToastUtil.showToast(MicroContext.getApplication(), R.string.ty_scene_add_lamp_lack_gateway);
                                    return;
                                }
                            }

                            // Group rows (type not 0) skip the device checks and are stopped here
                            // only when marked need-disable.
                            if (bean.isNeedDisable()) {
                                return;
                            }
                        }
                        itemClickListener.onChoose(pos);
                    }

                } else if (view == closeView) {
                    if (itemClickListener != null) {
                        // The open and close buttons carry the bean itself as their tag, not a
                        // position.
                        itemClickListener.onClose((DevCheckBean) view.getTag());
                        closeView.setBackgroundResource(R.drawable.light_group_shape_close_bg);
                        // Swaps to the pressed background, then restores the normal one 300 ms
                        // later on the view's thread, giving a short flash.
                        closeView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeView.setBackgroundResource(R.drawable.light_group_left_close_bg);
                            }
                        }, 300);
                    }

                } else if (view == openView) {
                    if (itemClickListener != null) {
                        itemClickListener.onOpen((DevCheckBean) view.getTag());
                        openView.setBackgroundResource(R.drawable.light_group_shape_open_bg);
                        openView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openView.setBackgroundResource(R.drawable.light_group_right_open_bg);
                            }
                        }, 300);
                    }
                }
            }

        };

        public void update(DevCheckBean bean, int pos) {
            // Tags are refreshed on every bind because holders are reused for other positions.
            itemView.setTag(pos);
            openView.setTag(bean);
            closeView.setTag(bean);

            // These defaults mean group rows count as online with a gateway, so only need-disable
            // can dim them.
            boolean isLackGateway = false;
            boolean online = true;

            if (bean.getType() == 0) {
                nameView.setText(bean.getDeviceBean().getName());
                iconView.setImageURI(Uri.parse("res:///" + R.drawable.light_group_icon_device));
                boolean isBelongSigMesh = bean.getDeviceBean().isSigMesh() && !isReachableViaParent(bean.getDeviceBean());
                isLackGateway = isBelongSigMesh;
                online = bean.getDeviceBean().getIsOnline();
            }else{
                nameView.setText(bean.getGroupBean().getName());
                iconView.setImageURI(bean.getGroupBean().getIconUrl());
            }

            // Example: an online SIG mesh device whose parent is offline has isLackGateway true,
            // so it shows the error icon, stays clickable so a tap can explain why, and is drawn
            // at 0.3 alpha. A need-disable device that is online hides the error icon and is made
            // unclickable.
            if (bean.isNeedDisable() || !online || isLackGateway) {
                if (isLackGateway || !online) {
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.GONE);
                }
                if(bean.isNeedDisable()) {
                    itemView.setClickable(false);
                }else{ // 离线或者缺少网关
                    itemView.setClickable(true);
                }
                itemView.setAlpha(0.3f);
            } else {
                itemView.setClickable(true);
                errorView.setVisibility(View.GONE);
                itemView.setAlpha(1.0f);
            }

            // The checked look is applied whatever the disabled state, so a dimmed row can still
            // show as selected.
            checkView.setImageResource(bean.isChecked() ? R.drawable.light_group_step_finished : R.drawable.light_group_step_gray);
            maskView.setVisibility(bean.isChecked() ? View.VISIBLE : View.GONE);
            switchLayout.setBackgroundResource(bean.isChecked() ? R.drawable.light_group_switch_choose_bg_19 : R.drawable.light_group_switch_bg_19);

        }

        /**
         * 判断mesh设备是否可通过在线的父节点控制（且设备云端在线）
         */
        private boolean isReachableViaParent(DeviceBean bean) {
            // Returns true only when the parent id is non-empty, the parent is found in the SDK's
            // device cache, the parent is online and the device itself is cloud-online; for
            // example, an offline parent gives false.
            String parentId = bean.getParentId();
            if (!TextUtils.isEmpty(parentId)) {
                DeviceBean parent;
                parent = TuyaHomeSdk.getDataInstance().getDeviceBean(parentId);
                if (parent != null) {
                    if (parent.getIsOnline() && bean.isCloudOnline()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
