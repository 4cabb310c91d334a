/*
 * Recycler adapter listing LightingActionItem rows, each pairing a device with its chosen
 * lighting. bindData draws a row in one of three states: a situation chosen, a function chosen or
 * nothing chosen. It also dims rows whose device cannot take an action. A click on the add icon or
 * on the row passes the same availability checks, shows a toast when it is refused, and only then
 * reaches OnItemAddClickListener as onItemAddClick or onItemClick. Mesh devices depend on a parent
 * gateway looked up through TuyaHomeSdk; other devices depend on their own online flag and on a
 * light-standard product.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationDataBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FunctionData;
import com.tuya.smart.scene.base.bean.LightingActionItem;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备list
 *
 */
public class LightingSceneDeviceAdapter extends RecyclerView.Adapter<LightingSceneDeviceAdapter.DeviceViewHolder> {
    private List<LightingActionItem> data;
    private Context context;
    private OnItemAddClickListener listener;

    public LightingSceneDeviceAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public void setData(List<LightingActionItem> data) {
        // Copies the entries into the adapter's own list. getData returns that same list, so edits
        // made through it change the rows without any notify call.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<LightingActionItem> getData() {
        return data;
    }

    public void setOnItemAddClickListener(OnItemAddClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder captures the listener when it is created, so the listener must be set before
        // the first layout to reach every row.
        return new DeviceViewHolder(View.inflate(context, R.layout.scene_lighting_item_add_action, null), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;
        ImageView warnView;
        ImageView addView;
        SimpleDraweeView selectedBg;
        View selectedBgMask;
        RelativeLayout deviceLayout;
        View centerView;
        TextView sceneModeView;
        private OnItemAddClickListener listener;

        public DeviceViewHolder(@NonNull View itemView, OnItemAddClickListener listener) {
            super(itemView);
            this.listener = listener;
            // clickListener is set by a field initializer, which runs before this constructor
            // body, so it is already non-null here. The same handler serves the row and the add
            // icon and tells them apart in onClick.
            itemView.setOnClickListener(clickListener);
            nameView = itemView.findViewById(R.id.tv_device_name);
            iconView = itemView.findViewById(R.id.sdv_device);
            warnView = itemView.findViewById(R.id.iv_device_warn);
            addView = itemView.findViewById(R.id.iv_device_add_action);
            addView.setOnClickListener(clickListener);
            selectedBg = itemView.findViewById(R.id.sdv_selected_bg);
            selectedBgMask = itemView.findViewById(R.id.sdv_selected_bg_mask);
            deviceLayout = itemView.findViewById(R.id.rl_sdv_device);
            centerView = itemView.findViewById(R.id.v_center_vertical);
            sceneModeView = itemView.findViewById(R.id.tv_scene_mode);
        }

        private boolean canAddDevice(DeviceBean deviceBean) {
            // Only a mesh device can return true; any other device returns false with no toast, so
            // callers reach this only on the mesh path. A mesh device passes when its parent id is
            // non-empty, the parent device is known and online, and the device itself is cloud
            // online. Each failure shows a toast, and a missing id and an unknown parent share the
            // gateway message.
            boolean isAdd = false;
            if (deviceBean.isSigMesh() || deviceBean.isBleMesh()) {
                String meshId = deviceBean.getParentId();
                if (!TextUtils.isEmpty(meshId)) {
                    DeviceBean gatewayDev = TuyaHomeSdk.getDataInstance().getDeviceBean(meshId);
                    if (gatewayDev != null) {
                        if (gatewayDev.getIsOnline() && deviceBean.isCloudOnline()) {
                            isAdd = true;
                        } else {
                            ToastUtil.shortToast(MicroContext.getApplication(), R.string.ty_scene_add_lamp_offline_tip);
                        }
                    } else {
                        ToastUtil.shortToast(MicroContext.getApplication(), R.string.ty_scene_add_lamp_lack_gateway);
                    }
                } else {
                    ToastUtil.shortToast(MicroContext.getApplication(), R.string.ty_scene_add_lamp_lack_gateway);
                }
            }

            return isAdd;
        }

        private boolean isGatewayOnline(DeviceBean deviceBean) {
            // Runs the same test as canAddDevice but without the mesh check and without toasts, so
            // it can be called quietly on every bind.
            boolean isOnline = false;
            String meshId = deviceBean.getParentId();
            if (!TextUtils.isEmpty(meshId)) {
                DeviceBean gatewayDev = TuyaHomeSdk.getDataInstance().getDeviceBean(meshId);
                if (gatewayDev != null) {
                    if (gatewayDev.getIsOnline() && deviceBean.isCloudOnline()) {
                        isOnline = true;
                    }
                }
            }
            return isOnline;
        }

        public void bindData(LightingActionItem item) {
            DeviceBean deviceBean = item.getDeviceBean();
            Boolean deviceOnline = deviceBean.getIsOnline();
            boolean isStandard = deviceBean.getProductBean().isLightStandard();
            // Non-mesh devices need no gateway
            boolean isGatewayOnline = true;
            if (deviceBean.isSigMesh() || deviceBean.isBleMesh()) {
                isGatewayOnline = isGatewayOnline(deviceBean);
            }
            // Example: an online light-standard mesh lamp whose gateway is offline is drawn at 0.5
            // alpha, as is any offline or non-standard device. Only online standard devices whose
            // gateway is reachable, or that are not mesh, get alpha 1.
            if (deviceOnline && isStandard) {
                if (!isGatewayOnline) {
                    itemView.setAlpha(0.5f);
                } else {
                    itemView.setAlpha(1);
                }
            } else {
                itemView.setAlpha(0.5f);
            }

            // The warning icon ignores the light-standard flag, so an online non-standard device
            // is dimmed but shows no warning.
            warnView.setVisibility(deviceOnline && isGatewayOnline ? View.INVISIBLE : View.VISIBLE);
            // clickListener reads both tags back, so they are set again on each bind because
            // holders are reused.
            addView.setTag(item);
            itemView.setTag(item);
            nameView.setText(deviceBean.getName());

            SituationDataBean situationDataBean = item.getSituationDataBean();
            FunctionData functionData = item.getFunctionData();
            // When an item carries both, the situation takes priority over the function data.
            if (null != situationDataBean) {
                selectedBg.setVisibility(View.VISIBLE);
                selectedBg.setImageURI(Uri.parse(situationDataBean.getSelectCellBackground()));
                selectedBgMask.setVisibility(View.VISIBLE);
                addView.setImageResource(R.drawable.scene_lighting_sight_minus);
                deviceLayout.setBackgroundResource(R.drawable.scene_lighting_item_on_circle_selected);
                String sceneName = situationDataBean.getName();
                // With an empty situation name, both sceneModeView and centerView are hidden,
                // leaving only the device name.
                if (TextUtils.isEmpty(sceneName)) {
                    centerView.setVisibility(View.GONE);
                    sceneModeView.setText("");
                    sceneModeView.setVisibility(View.GONE);
                } else {
                    sceneModeView.setText(sceneName);
                    centerView.setVisibility(View.VISIBLE);
                    sceneModeView.setVisibility(View.VISIBLE);
                }
            } else if (null != functionData) {
                selectedBg.setVisibility(View.VISIBLE);
                selectedBg.setImageURI("");
                // Tints the selected background with the item's "rgba" extra, parsed by
                // ColorTemperatureUtils. When the key is missing or empty, the filter uses opaque
                // white instead.
                Object rgba = functionData.getExtraProperty().get("rgba");
                String rgbValue = rgba == null ? "" : String.valueOf(rgba);
                Drawable drawable = selectedBg.getBackground();
                if (TextUtils.isEmpty(rgbValue)) {
                    drawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.ADD);
                } else {
                    drawable.setColorFilter(ColorTemperatureUtils.hexStringToColor(rgbValue), PorterDuff.Mode.ADD);
                }
                selectedBgMask.setVisibility(View.VISIBLE);
                addView.setImageResource(R.drawable.scene_lighting_sight_minus);
                deviceLayout.setBackgroundResource(R.drawable.scene_lighting_item_on_circle_selected);
                String functionName = functionData.getName();
                // Unlike a situation, a function with an empty name still shows a label, using the
                // scene_custom string.
                if (TextUtils.isEmpty(functionName)) {
                    centerView.setVisibility(View.VISIBLE);
                    sceneModeView.setText(MicroContext.getApplication().getString(R.string.scene_custom));
                    sceneModeView.setVisibility(View.VISIBLE);
                } else {
                    sceneModeView.setText(functionName);
                    centerView.setVisibility(View.VISIBLE);
                    sceneModeView.setVisibility(View.VISIBLE);
                }
            } else {
                // Clearing the image and hiding the selection views undoes any state left on a
                // recycled holder, and the add icon goes back to a plus.
                selectedBg.setImageURI("");
                selectedBg.setVisibility(View.GONE);
                selectedBgMask.setVisibility(View.GONE);
                sceneModeView.setVisibility(View.GONE);
                centerView.setVisibility(View.GONE);
                addView.setImageResource(R.drawable.scene_lighting_sight_plus);
                deviceLayout.setBackgroundResource(R.drawable.scene_lighting_device_off);
            }

        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                LightingActionItem item = (LightingActionItem) v.getTag();
                DeviceBean deviceBean = item.getDeviceBean();
                // The add icon and the row run the same checks and differ only in which listener
                // method they call.
                if (v.getId() == R.id.iv_device_add_action) {
                    // Mesh devices are checked only for gateway and cloud state, without the
                    // light-standard check applied to other devices.
                    if (deviceBean.isSigMesh() || deviceBean.isBleMesh()) {
                        if (canAddDevice(deviceBean)) {
                            if (null != listener) {
                                listener.onItemAddClick(item);
                            }
                        }
                    } else {
                        // Non-mesh devices must be online and light-standard. Failing either shows
                        // the offline toast, even for a device that is online but not standard.
                        if (deviceBean.getIsOnline() && deviceBean.getProductBean().isLightStandard()) {
                            if (null != listener) {
                                listener.onItemAddClick(item);
                            }
                        } else {
                            ToastUtil.shortToast(MicroContext.getApplication(), R.string.ty_scene_add_lamp_offline_tip);
                        }
                    }

                } else if (v == itemView) {
                    if (deviceBean.isSigMesh() || deviceBean.isBleMesh()) {
                        if (canAddDevice(deviceBean)) {
                            if (null != listener) {
                                listener.onItemClick(item);
                            }
                        }
                    } else {
                        if (deviceBean.getIsOnline() && deviceBean.getProductBean().isLightStandard()) {
                            if (null != listener) {
                                listener.onItemClick(item);
                            }
                        } else {
                            ToastUtil.shortToast(MicroContext.getApplication(), R.string.ty_scene_add_lamp_offline_tip);
                        }
                    }
                }

            }
        };
    }

    public interface OnItemAddClickListener {
        void onItemAddClick(LightingActionItem device);

        void onItemClick(LightingActionItem device);
    }


    public static class LightingSceneDeviceDecoration extends RecyclerView.ItemDecoration {
        Context context;
        private int bottomSpace;

        public LightingSceneDeviceDecoration(Context context, int bottomSpace) {
            this.context = context;
            this.bottomSpace = bottomSpace;

        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, adding the same gap under every row.
            outRect.bottom = bottomSpace;
        }
    }

}
