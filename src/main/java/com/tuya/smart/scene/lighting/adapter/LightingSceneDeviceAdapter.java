/*
 * Shows lamps and lamp groups as rows of a RecyclerView, where each row can be added to a lighting
 * scene and, once it carries function data, dimmed with an inline slider. Each
 * LightingDeviceViewHolder binds one LightingActionItem and stores it as the tag of its clickable
 * views and slider. It sends taps and slider changes to an OnItemAddClickListener after checking
 * that the group has devices or that the device, or its mesh gateway, is usable. Dragging rewrites
 * the item's executor and extra property maps (brightness, colour string, rgba preview) and writes
 * the item back into the adapter's shared list; releasing posts a preview event and rebinds every
 * row. updataLightingPercent rescales every row's brightness from one reference level to another
 * and replaces the data.
 */
package com.tuya.smart.scene.lighting.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationDataBean;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.scene.lighting.R;
import com.tuya.smart.scene.base.bean.FunctionData;
import com.tuya.smart.scene.lighting.bean.LightingActionItem;
import com.tuya.smart.scene.base.event.model.LightingPreviewModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuya.smart.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

public class LightingSceneDeviceAdapter extends RecyclerView.Adapter<LightingSceneDeviceAdapter.LightingDeviceViewHolder> {
    /**
     * The adapter owns this list. setData copies into it and getData returns it directly. The
     * slider listener overwrites entries in place with items.set, so edits made while dragging
     * show up through getData without a new setData call.
     */
    private List<LightingActionItem> items;
    private OnItemAddClickListener itemAddClickListener;
    /**
     * Length in milliseconds of each slider height animation started by animateByState.
     */
    private final int animDuration = 150;

    private Context context;

    /**
     * The context serves both row inflation and every resource lookup in holders and animations.
     * The list starts empty, so getItemCount is 0 until setData runs.
     */
    public LightingSceneDeviceAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Clears before copying, so the argument must be a list other than the one getData returns, or
     * nothing would be left to copy. A null argument throws from addAll.
     */
    public void setData(List<LightingActionItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<LightingActionItem> getData() {
        return this.items;
    }

    public void setOnItemAddClickListener(OnItemAddClickListener listener) {
        this.itemAddClickListener = listener;
    }

    @Override
    public LightingDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout_ attributes are not applied
        // against the RecyclerView. The listener is handed to each holder once, at creation.
        View view = View.inflate(context, R.layout.scene_lighting_item_add_action, null);
        return new LightingDeviceViewHolder(view, itemAddClickListener);
    }

    @Override
    public void onBindViewHolder(LightingDeviceViewHolder holder, int position) {
        // All visible state comes from the item, so recycled holders are fully reset by bind.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds the row label shared by bind and the slider listener. For example, name "Reading" and
     * percent 45 give "Reading·45%". A null or empty name uses the app's custom-scene string in
     * its place.
     */
    private String buildPercentLabel(String name, int percent) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(name)) {
            builder.append(MicroContext.getApplication().getString(R.string.scene_custom));
        } else {
            builder.append(name);
        }
        builder.append("·").append(percent).append("%");
        return builder.toString();
    }

    /**
     * Gives every row, the last included, the same bottom gap in pixels. The stored context is not
     * read by getItemOffsets.
     */
    public static class LightingSceneDeviceDecoration extends RecyclerView.ItemDecoration {
        private int bottomSpacing;
        Context context;

        public LightingSceneDeviceDecoration(Context context, int bottomSpacing) {
            this.context = context;
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = bottomSpacing;
        }
    }

    /**
     * Requires the view's layout params to be RelativeLayout.LayoutParams. Left, right and bottom
     * margins are reset to 0 along with the new top margin.
     */
    private void setTopMargin(RelativeLayout view, int marginTop) {
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        llp.setMargins(0, marginTop, 0, 0);
        view.setLayoutParams(llp);
    }

    /**
     * Finds the row views and wires listeners once. Per-position data arrives only through bind,
     * which also sets the item as the tag that every listener reads back.
     */
    class LightingDeviceViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView nameText;
        ImageView warnIcon;
        ImageView addAction;

        SimpleDraweeView selectedBg;
        View selectedBgMask;
        ImageView deviceImage;

        LinearLayout sceneModeLayout;
        TextView sceneModeText;
        /**
         * seekBar is display-only: bind disables it, and it carries the colour gradient.
         * transSeekBar receives the touches, and its progress is copied onto seekBar.
         */
        SeekBar seekBar;
        SeekBar transSeekBar;
        RelativeLayout centerContent;
        ImageView tipArrow;
        private OnItemAddClickListener itemAddClickListener;

        public LightingDeviceViewHolder(View receptacle, OnItemAddClickListener itemClickListener) {
            super(receptacle);
            this.itemAddClickListener = itemClickListener;
            nameText = (TextView) receptacle.findViewById(R.id.tv_device_name);
            iconView = (SimpleDraweeView) receptacle.findViewById(R.id.sdv_device);
            warnIcon = (ImageView) receptacle.findViewById(R.id.iv_device_warn);
            addAction = (ImageView) receptacle.findViewById(R.id.iv_device_add_action);
            // clickListener is a field initialiser, and those run after super() but before this
            // body, so it is already set when it is attached here.
            addAction.setOnClickListener(clickListener);
            selectedBg = (SimpleDraweeView) receptacle.findViewById(R.id.sdv_selected_bg);
            selectedBgMask = receptacle.findViewById(R.id.sdv_selected_bg_mask);
            deviceImage = (ImageView) receptacle.findViewById(R.id.img_sdv_device);
            sceneModeLayout = (LinearLayout) receptacle.findViewById(R.id.ll_scene_mode);
            sceneModeText = (TextView) receptacle.findViewById(R.id.tv_scene_mode);
            seekBar = (SeekBar) receptacle.findViewById(R.id.sb_lighting);
            transSeekBar = (SeekBar) receptacle.findViewById(R.id.sb_lighting_trans);
            centerContent = (RelativeLayout) receptacle.findViewById(R.id.rl_center_content);
            centerContent.setOnClickListener(clickListener);
            tipArrow = (ImageView) receptacle.findViewById(R.id.img_scene_tip_arrow);
            // newDrawable().mutate() gives this row its own drawable, so recolouring one row in
            // updateProgressColor does not change other rows built from the same resource.
            LayerDrawable progressDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.scene_lighting_seekbar_progress_drawable_white_alpha).getConstantState().newDrawable().mutate();
            seekBar.setProgressDrawable(progressDrawable);
            // Both listeners read the current item from the transSeekBar tag, which bind sets.
            transSeekBar.setOnTouchListener(touchListener);
            transSeekBar.setOnSeekBarChangeListener(seekBarListener);
        }

        /**
         * Expects layer 1 of the progress drawable to be a ScaleDrawable wrapping a
         * GradientDrawable; any other shape throws ClassCastException. The fill runs from white to
         * the given colour, and colour 0 is fully transparent ARGB, so callers pass 0 when no rgba
         * is known.
         */
        private void updateProgressColor(SeekBar seekBar, int color) {
            LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
            Drawable drawableBlock = layerDrawable.getDrawable(1);
            ScaleDrawable scaleDrawable = (ScaleDrawable) drawableBlock;
            Drawable realPrgressDrawable = scaleDrawable.getDrawable();
            GradientDrawable gradientDrawable = (GradientDrawable) realPrgressDrawable;
            int[] colors = new int[]{context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.transparent)};
            colors[1] = color;
            gradientDrawable.setColors(colors);
            // The radius depends on the progress at call time: square ends at 100, where the fill
            // spans the whole track, and 7dp otherwise.
            float cornorRadius = context.getResources().getDimension(seekBar.getProgress() == 100 ? R.dimen.dp_0 : R.dimen.dp_7);
            // Radii go as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
            // the right end of the fill is rounded.
            float[] rads = new float[]{0, 0, cornorRadius, cornorRadius, cornorRadius, cornorRadius, 0, 0};
            gradientDrawable.setCornerRadii(rads);
            // Setting the same drawable again and invalidating forces a redraw with the new
            // colours and radii.
            seekBar.setProgressDrawable(layerDrawable);
            seekBar.invalidate();
        }

        // 添加按钮与中间内容区的点击
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // One listener serves every row. The item comes from the tag set in bind, so it
                // always matches the row's latest binding.
                LightingActionItem item = (LightingActionItem) v.getTag();
                if (item.getGroupBean() != null) {
                    GroupBean group = item.getGroupBean();
                    List<DeviceBean> deviceBeanList = group.getDeviceBeans();
                    // A group counts as usable when it has at least one device. isOnline simply
                    // follows hasDevice, so both checks agree.
                    Boolean hasDevice = deviceBeanList != null && !group.getDeviceBeans().isEmpty();
                    Boolean isOnline = false;
                    if (hasDevice) {
                        isOnline = true;
                    }

                    // The add button goes to onItemAddClick and the centre area to onItemClick. An
                    // empty group gets the empty-group toast for either view.
                    if (v.getId() == R.id.iv_device_add_action) {
                        if (hasDevice && isOnline) {
                            if (itemAddClickListener != null) {
                                itemAddClickListener.onItemAddClick(item);
                            }
                        } else {
                            ToastUtil.shortToast(MicroContext.getApplication(), R.string.ty_scene_add_lamp_group_empty_tip);
                        }
                    } else if (v.getId() == R.id.rl_center_content) {
                        if (hasDevice && isOnline) {
                            if (itemAddClickListener != null) {
                                itemAddClickListener.onItemClick(item);
                            }
                        } else {
                            ToastUtil.shortToast(MicroContext.getApplication(), R.string.ty_scene_add_lamp_group_empty_tip);
                        }
                    }
                } else {
                    // Without a group, the item is expected to carry a device. Mesh devices are
                    // judged by their gateway; other devices by their own online flag and a
                    // light-standard product.
                    DeviceBean deviceBean = item.getDeviceBean();
                    if (v.getId() == R.id.iv_device_add_action) {
                        if (deviceBean.isSigMesh() || deviceBean.isBleMesh()) {
                            // isMeshDeviceOnline shows its own toast when it fails, so no toast is
                            // shown here for mesh devices.
                            if (isMeshDeviceOnline(deviceBean) && itemAddClickListener != null) {
                                itemAddClickListener.onItemAddClick(item);
                            }
                        } else {
                            if (deviceBean.getIsOnline() && deviceBean.getProductBean().isLightStandard()) {
                                if (itemAddClickListener != null) {
                                    itemAddClickListener.onItemAddClick(item);
                                }
                            } else {
                                ToastUtil.shortToast(MicroContext.getApplication(), R.string.ty_scene_add_lamp_offline_tip);
                            }
                        }
                    } else if (v.getId() == R.id.rl_center_content) {
                        if (deviceBean.isSigMesh() || deviceBean.isBleMesh()) {
                            if (isMeshDeviceOnline(deviceBean) && itemAddClickListener != null) {
                                itemAddClickListener.onItemClick(item);
                            }
                        } else {
                            if (deviceBean.getIsOnline() && deviceBean.getProductBean().isLightStandard()) {
                                if (itemAddClickListener != null) {
                                    itemAddClickListener.onItemClick(item);
                                }
                            } else {
                                ToastUtil.shortToast(MicroContext.getApplication(), R.string.ty_scene_add_lamp_offline_tip);
                            }
                        }
                    }
                }
            }
        };

        /**
         * Returns true only for a SIG or BLE mesh device whose parent id is non-empty and resolves
         * in the home SDK data cache to an online device, while the device itself is cloud-online.
         * A missing parent id or unknown parent shows the lack-gateway toast. An offline parent or
         * a device that is not cloud-online shows the offline toast. Non-mesh devices return false
         * with no toast.
         */
        private boolean isMeshDeviceOnline(DeviceBean deviceBean) {
            if ((deviceBean.isSigMesh() || deviceBean.isBleMesh())) {
                String gatewayId = deviceBean.getParentId();
                if (!TextUtils.isEmpty(gatewayId)) {
                    DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(gatewayId);
                    if (device != null) {
                        if (device.getIsOnline() && deviceBean.isCloudOnline()) {
                            return true;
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
            return false;
        }

        /**
         * First sets name, icon, opacity, warning icon and slider enablement from the group or
         * device. Then it tags the views, and last it picks one of three looks: situation chosen,
         * function data chosen, or nothing chosen.
         */
        public void bind(LightingActionItem item) {
            if (item.getGroupBean() != null) {
                GroupBean group = item.getGroupBean();
                Boolean hasDevice = group.getDeviceBeans() != null && !group.getDeviceBeans().isEmpty();
                Boolean isOnline = false;
                if (hasDevice) {
                    isOnline = true;
                }

                nameText.setText(group.getName());

                String groupIcon = group.getIconUrl();

                iconView.setImageURI(Uri.parse(TextUtils.isEmpty(groupIcon)
                        ? ("res:///" + R.drawable.scene_lighting_lamp_item_on) : groupIcon));

                if (hasDevice && isOnline) {
                    this.itemView.setAlpha(1f);
                } else {
                    // 如果设备不在线，或者没有分组  弱化
                    this.itemView.setAlpha(0.5f);
                }
                // 如果分组内没有设备 显示感叹号
                warnIcon.setVisibility(!hasDevice ? View.VISIBLE : View.INVISIBLE);
                transSeekBar.setEnabled(hasDevice && isOnline);
            } else if (item.getDeviceBean() != null) {
                DeviceBean device = item.getDeviceBean();
                // isParentOnline stays true for non-mesh devices, so only mesh devices can be
                // dimmed by their gateway.
                Boolean isOnline = device.getIsOnline();
                boolean isParentOnline = true;
                boolean isStandard = device.getProductBean().isLightStandard();
                nameText.setText(device.getName());
                iconView.setImageResource(R.drawable.scene_lighting_lamp_item_on);
                //mesh 子设备，获取网关相关信息
                if ((device.isSigMesh() || device.isBleMesh()) && !isParentGatewayOnline(device)) {
                    isParentOnline = false;
                }
                // Full opacity needs the device online, a light-standard product and, for mesh, an
                // online gateway. Any other case is drawn at half opacity.
                if (isOnline && isStandard) {
                    if (isParentOnline) {
                        this.itemView.setAlpha(1f);
                    } else {
                        // 如果设备不在线   弱化
                        this.itemView.setAlpha(0.5f);
                    }
                } else {
                    // 如果设备不在线   弱化
                    this.itemView.setAlpha(0.5f);
                }
                // 如果设备不在线   显示感叹号
                warnIcon.setVisibility((isOnline && isParentOnline) ? View.INVISIBLE : View.VISIBLE);
                // The slider is enabled under the same conditions as full opacity. For mesh
                // devices the gateway lookup is repeated here.
                if (device.isSigMesh() || device.isBleMesh()) {
                    transSeekBar.setEnabled(isOnline && isStandard && isParentGatewayOnline(device));
                } else {
                    transSeekBar.setEnabled(isOnline && isStandard);
                }
            }
            // Tags are reset on every bind because holders are recycled and listeners take the
            // item from them.
            transSeekBar.setTag(item);
            addAction.setTag(item);
            centerContent.setTag(item);

            SituationDataBean situationDataBean = item.getSituationDataBean();
            FunctionData functionData = item.getFunctionData();


            // Situation chosen: shows its background image, hides both sliders and uses the minus
            // icon. The name label and tip arrow appear only when the situation name is non-empty.
            if (situationDataBean != null) {
                selectedBg.setVisibility(View.VISIBLE);
                selectedBg.setImageURI(Uri.parse(situationDataBean.getSelectCellBackground()));
                selectedBgMask.setVisibility(View.VISIBLE);
                setTopMargin(centerContent, context.getResources().getDimensionPixelSize(R.dimen.dp_23));
                seekBar.setVisibility(View.GONE);
                transSeekBar.setVisibility(View.GONE);
                addAction.setImageResource(R.drawable.scene_lighting_sight_minus);
                deviceImage.setImageResource(R.drawable.scene_lighting_item_on_circle_selected);

                String name = situationDataBean.getName();
                if (TextUtils.isEmpty(name)) {
                    sceneModeText.setText("");
                    sceneModeLayout.setVisibility(View.GONE);
                    tipArrow.setVisibility(View.GONE);
                } else {
                    sceneModeText.setText(name);
                    sceneModeLayout.setVisibility(View.VISIBLE);
                    tipArrow.setVisibility(View.VISIBLE);
                }
            } else if (functionData != null) {
                selectedBg.setVisibility(View.VISIBLE);
                // Clears any situation image left in a recycled row.
                selectedBg.setImageURI("");
                selectedBgMask.setVisibility(View.VISIBLE);
                setTopMargin(centerContent, context.getResources().getDimensionPixelSize(R.dimen.dp_18));
                // Only transSeekBar takes input; seekBar just mirrors its progress.
                seekBar.setEnabled(false);
                seekBar.setVisibility(View.VISIBLE);
                transSeekBar.setVisibility(View.VISIBLE);

                int bright_max;
                if (functionData.getExtraProperty().containsKey("bright_max")) {
                    // The cast needs an Integer in the map.
                    bright_max = (int) functionData.getExtraProperty().get("bright_max");
                } else {
                    bright_max = 1000;
                }
                // A missing or 0 bright_max falls back to 1000. Left at 0, the BigDecimal divide
                // below would throw ArithmeticException.
                if (bright_max == 0) bright_max = 1000;

                //brightness value
                int value = 0;
                // In colour mode the raw brightness is the third component of the parsed colour
                // string. Otherwise bright_value is read, whether or not temp_value is present.
                if (functionData.getExecutorProperty().containsKey("colour_data")) {
                    float[] hsv = ColorTemperatureUtils.stringToHSV((String) functionData.getExecutorProperty().get("colour_data"));
                    value = (int) hsv[2];
                } else if (functionData.getExecutorProperty().containsKey("temp_value")) {
                    value = (int) functionData.getExecutorProperty().get("bright_value");
                } else {
                    value = (int) functionData.getExecutorProperty().get("bright_value");
                }
                //percent
                int percen = getRoundedIntNum(new BigDecimal(value).multiply(new BigDecimal(100)).divide(new BigDecimal(bright_max), 2, BigDecimal.ROUND_HALF_UP));
                if (!functionData.getExecutorProperty().containsKey("colour_data") && !functionData.getExecutorProperty().containsKey("temp_value")) {
                    // Single white is stored through bright_min (the seek bar listener below), so
                    // its percent is read back the same way.
                    Object brightMin = functionData.getExtraProperty().get("bright_min");
                    percen = PercentUtils.valueToPercentFromOne(value, brightMin instanceof Integer && (int) brightMin != 0 ? (int) brightMin : 10, bright_max);
                }
                // Clamps to 1..100, so the slider never shows 0, which matches the listener
                // raising 0 to 1.
                percen = percen <= 1 ? 1 : percen;
                percen = percen >= 100 ? 100 : percen;
                // A missing rgba key yields null here rather than the string "null", so the empty
                // check below catches it.
                String rgba = functionData.getExtraProperty().get("rgba") == null ? null : String.valueOf(functionData.getExtraProperty().get("rgba"));
                // selectedBg needs a background drawable here. SRC mode draws the filter colour in
                // place of that drawable's own pixels.
                Drawable tintDrawable = selectedBg.getBackground();
                // With no rgba, the gradient ends transparent and the background is tinted white;
                // otherwise the parsed colour drives both.
                if (TextUtils.isEmpty(rgba)) {
                    updateProgressColor(seekBar, 0);
                    tintDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC);
                } else {
                    int rgbaColor = ColorTemperatureUtils.hexStringToColor(rgba);
                    updateProgressColor(seekBar, rgbaColor);
                    tintDrawable.setColorFilter(rgbaColor, PorterDuff.Mode.SRC);
                }

                seekBar.setProgress(percen);
                // Detaching the listener while setting progress stops onProgressChanged from
                // rewriting the function data and calling onItemSeekBarChange for a value that
                // came from binding, not from the user.
                transSeekBar.setOnSeekBarChangeListener(null);
                transSeekBar.setProgress(percen);
                transSeekBar.setOnSeekBarChangeListener(seekBarListener);
                addAction.setImageResource(R.drawable.scene_lighting_sight_minus);
                deviceImage.setImageResource(R.drawable.scene_lighting_item_on_circle_selected);
                sceneModeLayout.setVisibility(View.VISIBLE);
                tipArrow.setVisibility(View.GONE);

                sceneModeText.setText(buildPercentLabel(functionData.getName(), percen));
            } else {
                selectedBg.setImageURI("");
                selectedBg.setVisibility(View.GONE);
                selectedBgMask.setVisibility(View.GONE);
                sceneModeLayout.setVisibility(View.GONE);
                setTopMargin(centerContent, context.getResources().getDimensionPixelSize(R.dimen.dp_23));
                seekBar.setVisibility(View.GONE);
                transSeekBar.setVisibility(View.GONE);
                addAction.setImageResource(R.drawable.scene_lighting_sight_plus);
                deviceImage.setImageResource(R.drawable.scene_lighting_device_off);
            }
        }

        /**
         * On press, seekBar grows from 14dp to 24dp and focus true is reported. On release or
         * cancel it shrinks back and focus false is reported. Without a listener nothing happens.
         * Returning false lets the SeekBar still handle the drag.
         */
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Masking drops the pointer-index bits, so multi-touch variants compare as plain
                // action codes.
                int eventCode = event.getAction() & MotionEvent.ACTION_MASK;
                switch (eventCode) {
                    case MotionEvent.ACTION_DOWN:
                        if (itemAddClickListener != null) {
                            animateByState(seekBar, true);
                            itemAddClickListener.onSeekBarFocusChange(true);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (itemAddClickListener != null) {
                            animateByState(seekBar, false);
                            itemAddClickListener.onSeekBarFocusChange(false);
                        }
                    default:
                        break;
                }
                return false;
            }
        };

        private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is raised to 1. setProgress(1) calls this method again for 1, and the
                // outer call then continues with 1 as well.
                if (progress < 1) {
                    seekBar.setProgress(1);
                    progress = 1;
                }
                // Mirrors the value onto the display bar, which cannot be dragged.
                LightingSceneDeviceAdapter.LightingDeviceViewHolder.this.seekBar.setProgress(progress);
                LightingActionItem item = (LightingActionItem) seekBar.getTag();
                FunctionData functionData = item.getFunctionData();
                // Items without function data only get the mirroring; no maps are changed and no
                // callback is made.
                if (functionData == null) return;
                int bright_max;
                if (functionData.getExtraProperty().containsKey("bright_max")) {
                    bright_max = (int) functionData.getExtraProperty().get("bright_max");
                } else {
                    bright_max = 1000;
                }
                if (bright_max == 0) bright_max = 1000;

                int bright_min;
                if (functionData.getExtraProperty().containsKey("bright_min")) {
                    bright_min = (int) functionData.getExtraProperty().get("bright_min");
                } else {
                    bright_min = 10;
                }
                // A missing or 0 bright_min falls back to 10. Only the single-white branch uses
                // it.
                if (bright_min == 0) bright_min = 10;
                String rgba = null;
                // Colour mode keeps hue and saturation and replaces brightness with progress/100.
                // Saturation is divided by 1000 for the preview colour and multiplied back for the
                // stored string. The stored brightness is bright_max × fraction, so progress 60
                // with bright_max 1000 stores 600.
                if (functionData.getExecutorProperty().containsKey("colour_data")) {
                    float[] hsv = ColorTemperatureUtils.stringToHSV((String) functionData.getExecutorProperty().get("colour_data"));
                    hsv[2] = progress / 100f;
                    hsv[1] = hsv[1] / 1000;
                    int[] colourData = new int[]{(int) hsv[0], (int) (hsv[1] * 1000), (int) (bright_max * hsv[2])};

                    Map<String, Object> executorProperty = functionData.getExecutorProperty();
                    Map<String, Object> extraProperty = functionData.getExtraProperty();
                    executorProperty.put("colour_data", ColorTemperatureUtils.hsvToString(colourData));
                    rgba = ColorTemperatureUtils.hsvToHexArgb(hsv);
                    extraProperty.put("rgba", rgba);
                    functionData.setExecutorProperty(executorProperty);
                    functionData.setExtraProperty(extraProperty);

                } else if (functionData.getExecutorProperty().containsKey("temp_value")) {
                    float brightPercent = progress / 100f;
                    Object value = functionData.getExecutorProperty().get("temp_value");
                    int colorTemp = value instanceof Integer ? (int) value : 0;
                    float[] hsv = com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.tempToHSV(colorTemp);
                    hsv[2] = brightPercent;
                    Map<String, Object> executorProperty = functionData.getExecutorProperty();
                    Map<String, Object> extraProperty = functionData.getExtraProperty();
                    rgba = ColorTemperatureUtils.hsvToHexArgb(hsv);
                    extraProperty.put("rgba", rgba);


                    int brightValue = (int) (brightPercent * bright_max);
                    executorProperty.put("bright_value", brightValue);
                    functionData.setExecutorProperty(executorProperty);
                    functionData.setExtraProperty(extraProperty);

                } else {
                    // Single white converts progress through PercentUtils over
                    // bright_min..bright_max, the same scale bind reads back. The preview colour
                    // comes from a fixed temperature input.
                    int brightValue = PercentUtils.percentToValueFromOne(progress, bright_min, bright_max);
                    float[] hsv = com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.tempToHSV(307);
                    hsv[2] = progress / 100f;
                    Map<String, Object> executorProperty = functionData.getExecutorProperty();
                    Map<String, Object> extraProperty = functionData.getExtraProperty();
                    rgba = ColorTemperatureUtils.hsvToHexArgb(hsv);
                    extraProperty.put("rgba", rgba);

                    executorProperty.remove("temp_value");
                    executorProperty.put("bright_value", brightValue);
                    functionData.setExecutorProperty(executorProperty);
                    functionData.setExtraProperty(extraProperty);
                }
                item.setFunctionData(functionData);
                // Writes the edited item back at this holder's position, so getData reflects the
                // drag at once.
                items.set(getAdapterPosition(), item);

                // Recolours the gradient and background exactly as bind does, using the rgba just
                // computed.
                Drawable tintDrawable = selectedBg.getBackground();
                if (!TextUtils.isEmpty(rgba)) {
                    int rgbaColor = ColorTemperatureUtils.hexStringToColor(rgba);
                    updateProgressColor(LightingDeviceViewHolder.this.seekBar, rgbaColor);
                    tintDrawable.setColorFilter(rgbaColor, PorterDuff.Mode.SRC);

                } else {
                    updateProgressColor(LightingDeviceViewHolder.this.seekBar, 0);
                    tintDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC);
                }

                // The label uses the raw progress here, while bind uses its clamped percent.
                sceneModeText.setText(buildPercentLabel(functionData.getName(), progress));
                if (itemAddClickListener != null) {
                    // Fires on every progress step, not only on release.
                    itemAddClickListener.onItemSeekBarChange(item);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // On release, posts a preview event with the current function data and then rebinds
            // all rows, so each row is redrawn from its stored values.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ViewTrackerAgent.onStopTrackingTouch(seekBar);
                LightingActionItem item = (LightingActionItem) seekBar.getTag();
                postPreviewEvent(item.getFunctionData());
                notifyDataSetChanged();
            }
        };

    }

    /**
     * Rounds half-up to a whole number: 20.50 gives 21 and 20.49 gives 20.
     */
    public static int getRoundedIntNum(BigDecimal bigDecimal) {
        BigDecimal decimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        return decimal.intValue();
    }

    /**
     * Fixes two decimal places, giving the divide operands a common scale.
     */
    public static BigDecimal getRoundedScaleTwoUp(BigDecimal bigDecimal) {
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * true animates from 14dp to 24dp and false from 24dp to 14dp, both over animDuration.
     */
    private void animateByState(View view, boolean on) {
        if (on) {
            animateHeight(view, context.getResources().getDimensionPixelSize(R.dimen.dp_14), context.getResources().getDimensionPixelSize(R.dimen.dp_24), animDuration);
        } else {
            animateHeight(view, context.getResources().getDimensionPixelSize(R.dimen.dp_24), context.getResources().getDimensionPixelSize(R.dimen.dp_14), animDuration);
        }
    }

    /**
     * Same test as isMeshDeviceOnline, but with no toasts and no mesh-flag check. bind calls it
     * only for mesh devices.
     */
    private boolean isParentGatewayOnline(DeviceBean deviceBean) {
        String gatewayId = deviceBean.getParentId();
        if (!TextUtils.isEmpty(gatewayId)) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(gatewayId);
            if (device != null && device.getIsOnline() && deviceBean.isCloudOnline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each frame writes the animated height into the view's existing layout params and requests a
     * layout, so the view must already have layout params.
     */
    private void animateHeight(View view, final int startHeight, final int endHeight, int mAnimationDuration) {
        ValueAnimator valueHeightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        valueHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = animatedValue;
                view.requestLayout();
            }
        });
        valueHeightAnimator.setDuration(mAnimationDuration);
        valueHeightAnimator.start();
    }

    /**
     * Rescales brightness from reference level role to variableRole for every item with function
     * data, then replaces the adapter data through setData. Each such item is rebuilt with a new
     * FunctionData whose maps are HashMap copies, so the caller's items and maps stay unchanged.
     * Only the name and the two maps move to the new FunctionData. Items without function data are
     * reused as they are.
     */
    public void updataLightingPercent(List<LightingActionItem> list, int role, int variableRole) {
        List<LightingActionItem> originItems = new ArrayList<>(list);
        List<LightingActionItem> newItems = new ArrayList<>();
        for (LightingActionItem item : originItems) {

            if (item.getFunctionData() != null) {
                FunctionData originData = item.getFunctionData();
                FunctionData newData = new FunctionData();
                newData.setName(originData.getName());
                newData.setExecutorProperty(new HashMap<>(originData.getExecutorProperty()));
                newData.setExtraProperty(new HashMap<>(originData.getExtraProperty()));

                int brightMax;

                if (newData.getExtraProperty().containsKey("bright_max")) {
                    brightMax = (int) newData.getExtraProperty().get("bright_max");
                } else {
                    brightMax = 1000;
                }
                // bright_max and bright_min get the same zero and missing defaults as in the
                // slider listener.
                if (brightMax == 0) brightMax = 1000;

                int brightMin;
                if (newData.getExtraProperty().containsKey("bright_min")) {
                    brightMin = (int) newData.getExtraProperty().get("bright_min");
                } else {
                    brightMin = 10;
                }
                if (brightMin == 0) brightMin = 10;

                Map<String, Object> executorProperty = newData.getExecutorProperty();
                Map<String, Object> extraProperty = newData.getExtraProperty();
                if (executorProperty.containsKey("colour_data")) {
                    float[] hsv = ColorTemperatureUtils.stringToHSV((String) newData.getExecutorProperty().get("colour_data"));
                    float value = hsv[2];
                    // The old percent is brightness × 100 / brightMax, rounded and then rescaled.
                    // For example, brightness 500 with brightMax 1000 gives 50; going from role 50
                    // to 75 gives 75, stored back as 750.
                    hsv[2] = computeBrightnessPercent(getRoundedIntNum(new BigDecimal(value).multiply(new BigDecimal(100)).divide(new BigDecimal(brightMax), 2, BigDecimal.ROUND_HALF_UP)), role, variableRole) / 100f;
                    hsv[1] = hsv[1] / 1000;
                    int[] colourData = new int[]{(int) hsv[0], (int) (hsv[1] * 1000), (int) (brightMax * hsv[2])};
                    executorProperty.put("colour_data", ColorTemperatureUtils.hsvToString(colourData));
                    String rgbaValue = ColorTemperatureUtils.hsvToHexArgb(hsv);
                    extraProperty.put("rgba", rgbaValue);
                } else if (executorProperty.containsKey("temp_value")) {
                    // Same as the listener's temperature branch, fed with the rescaled percent
                    // instead of slider progress.
                    int value = (int) newData.getExecutorProperty().get("bright_value");
                    float brightPercent = computeBrightnessPercent(getRoundedIntNum(new BigDecimal(value).multiply(new BigDecimal(100)).divide(new BigDecimal(brightMax), 2, BigDecimal.ROUND_HALF_UP)), role, variableRole) / 100f;
                    Object tempObj = newData.getExecutorProperty().get("temp_value");
                    int colorTemp = tempObj instanceof Integer ? (int) tempObj : 0;
                    float[] hsv = com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.tempToHSV(colorTemp);
                    hsv[2] = brightPercent;
                    String rgbaValue = ColorTemperatureUtils.hsvToHexArgb(hsv);
                    extraProperty.put("rgba", rgbaValue);

                    int brightValue = (int) (brightPercent * brightMax);
                    executorProperty.put("bright_value", brightValue);
                } else {
                    // The old percent is taken linearly from bright_value, and the new value goes
                    // back through PercentUtils with brightMin.
                    int value = (int) newData.getExecutorProperty().get("bright_value");
                    int percent = computeBrightnessPercent(getRoundedIntNum(new BigDecimal(value).multiply(new BigDecimal(100)).divide(new BigDecimal(brightMax), 2, BigDecimal.ROUND_HALF_UP)), role, variableRole);
                    int brightValue = PercentUtils.percentToValueFromOne(percent, brightMin, brightMax);
                    float[] hsv = com.tuya.smart.uispecs.component.util.ColorTemperatureUtils.tempToHSV(307);
                    hsv[2] = percent / 100f;
                    String rgbaValue = ColorTemperatureUtils.hsvToHexArgb(hsv);
                    extraProperty.put("rgba", rgbaValue);

                    executorProperty.remove("temp_value");
                    executorProperty.put("bright_value", brightValue);
                }
                newData.setExecutorProperty(executorProperty);
                newData.setExtraProperty(extraProperty);

                LightingActionItem newItem = new LightingActionItem();
                newItem.setFunctionData(newData);
                // Display order, group, device and situation carry over so the row keeps its place
                // and identity.
                newItem.setDisplayOrder(item.getDisplayOrder());
                newItem.setGroupBean(item.getGroupBean());
                newItem.setDeviceBean(item.getDeviceBean());
                newItem.setSituationDataBean(item.getSituationDataBean());
                newItems.add(newItem);
            } else {
                newItems.add(item);
            }
        }
        setData(newItems);
    }

    // Rescales a brightness percent from the old reference level (role) to the new one (variableRole), clamped to 1..100
    private int computeBrightnessPercent(int percent, int role, int variableRole) {
        // A target at or beyond either end pins every percent to that end, whatever the input.
        if (variableRole >= 100) {
            percent = 100;
        } else if (variableRole <= 1) {
            percent = 1;
        } else {
            // Raising moves the percent up by the share of the role's headroom that was used. For
            // example, role 50 to 75 with percent 40 gives 25/50 = 0.50, times 60 is 30, for 70.
            int roleDiff = variableRole - role;
            if (roleDiff > 0) {
                // This guard also keeps the divisor 100 − role from reaching 0.
                if (percent >= 100 || role >= 100) {
                    percent = 100;
                } else {
                    BigDecimal roleDelta = getRoundedScaleTwoUp(new BigDecimal(roleDiff));
                    BigDecimal roleRemain = getRoundedScaleTwoUp(new BigDecimal(100 - role));
                    BigDecimal percentRemain = getRoundedScaleTwoUp(new BigDecimal(100 - percent));
                    percent = getRoundedIntNum(new BigDecimal(percent).add(roleDelta.divide(roleRemain, 2, BigDecimal.ROUND_HALF_UP).multiply(percentRemain)));
                }
            } else if (roleDiff < 0) {
                // Lowering scales the distance above 1 by (variableRole − 1)/(role − 1), with the
                // ratio rounded to two places first. For example, role 50 to 25 with percent 40
                // gives 24/49, rounded to 0.49, times 39 is 19.11, plus 1 is about 20. The role >
                // 1 guard keeps the divisor non-zero. An unchanged role leaves the percent alone
                // apart from the final clamp.
                if (percent > 1 && role > 1 && variableRole > 1) {
                    BigDecimal variableRoleMinus1 = getRoundedScaleTwoUp(new BigDecimal(variableRole - 1));
                    BigDecimal roleMinus1 = getRoundedScaleTwoUp(new BigDecimal(role - 1));
                    BigDecimal percentMinus1 = getRoundedScaleTwoUp(new BigDecimal(percent - 1));
                    BigDecimal divide = variableRoleMinus1.divide(roleMinus1, 2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal pre = BigDecimal.ONE.add(divide.multiply(percentMinus1));
                    percent = getRoundedIntNum(pre);
                } else {
                    percent = 1;
                }
            }
        }
        if (percent <= 1) {
            percent = 1;
        }
        return percent >= 100 ? 100 : percent;
    }

    /**
     * Wraps the item's own FunctionData object, without copying it, in a preview model posted on
     * the SDK event bus.
     */
    private void postPreviewEvent(FunctionData functionData) {
        LightingPreviewModel lightingPreviewModel = new LightingPreviewModel();
        lightingPreviewModel.setFunctionData(functionData);
        TuyaSdk.getEventBus().post(lightingPreviewModel);
    }

    /**
     * onItemAddClick comes from the add button and onItemClick from the centre area.
     * onItemSeekBarChange comes on every slider step with the updated item. onSeekBarFocusChange
     * comes on slider press (true) and release or cancel (false).
     */
    public interface OnItemAddClickListener {
        void onItemAddClick(LightingActionItem item);

        void onItemClick(LightingActionItem item);

        void onItemSeekBarChange(LightingActionItem item);

        void onSeekBarFocusChange(boolean on);
    }
}
