/*
 * Renders manual scenes in the scene list. isForViewType claims SmartSceneBean items whose
 * isManual() is true, and bindItem tags the row and then fills the holder from the bean. The
 * holder's click listener reads the bean back from the clicked view's tag. It forwards that bean
 * to the listener shared by every holder this delegate creates: an item click for the card, or an
 * edit click for the more and add buttons.
 */
package com.tuya.smart.scene.main.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.List;

import unnamed.FeatureSupport;

public class ManualDelegate extends BaseDelegate {
    private OnCreateByTemplateItemListener listener;

    public ManualDelegate(Context context, LayoutInflater inflater, OnCreateByTemplateItemListener listener) {
        super(context, inflater);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<ISceneUIItem> items, int position) {
        return isManualItem(items, position);
    }

    protected boolean isManualItem(List<ISceneUIItem> items, int position) {
        // The type is checked before casting, so any other ISceneUIItem at this position returns
        // false and is left for another delegate to claim.
        return items.get(position) instanceof SmartSceneBean && ((SmartSceneBean) items.get(position)).isManual();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ManualListViewHolder(inflater.inflate(R.layout.scene_list_manual_item, parent, false), listener);
    }

    @Override
    protected void bindItem(List<ISceneUIItem> items, int position, RecyclerView.ViewHolder vh, List<Object> payloads) {
        // The cast below relies on isManualItem having matched this position, so the item is a
        // SmartSceneBean and the holder is a ManualListViewHolder.
        super.bindItem(items, position, vh, payloads);
        ((ManualListViewHolder) vh).update(context, position, (SmartSceneBean) items.get(position));
    }

    public static class ManualListViewHolder extends RecyclerView.ViewHolder {

        /**
         * The listener is created before the constructor assigns the view fields, but it only
         * reads them when a click arrives, which is after construction has finished.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (v.getId() == itemLayout.getId()) {
                    if (listener != null) {
                        // The first argument to onItemClick is always 0 here, not the adapter
                        // position.
                        listener.onItemClick(0, (SmartSceneBean) v.getTag());
                    }
                } else if (v.getId() == moreButton.getId() || v.getId() == addButton.getId()) {
                    if (listener != null) {
                        listener.onEditClick((SmartSceneBean) v.getTag());
                    }
                }
            }
        };

        private SimpleDraweeView backgroundImage; // 背景图片
        private View colorView; // 颜色背景
        private View gradientView; // 向右渐变背景
        private SimpleDraweeView iconImage; // 图标
        private TextView titleText; // 名称
        private TextView deviceNumText; // 设备数量
        private ImageView moreButton;  // 更多
        private AnimCardView itemLayout;  // item布局
        private ImageView addButton;
        private OnCreateByTemplateItemListener listener;

        public ManualListViewHolder(View itemView, OnCreateByTemplateItemListener listener) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.scene_bg);
            colorView = itemView.findViewById(R.id.view_color);
            gradientView = itemView.findViewById(R.id.view_gradient);
            iconImage = itemView.findViewById(R.id.sdv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            deviceNumText = itemView.findViewById(R.id.tv_device_num);
            moreButton = itemView.findViewById(R.id.iv_more);
            itemLayout = itemView.findViewById(R.id.itemLay);
            addButton = itemView.findViewById(R.id.iv_recomand_add);
            this.listener = listener;
            // All three views are wired once, here, to the same listener through
            // ViewUtil.preventRepeatedClick, so rebinding a recycled holder does not register them
            // again.
            ViewUtil.preventRepeatedClick(itemLayout, clickListener);
            ViewUtil.preventRepeatedClick(moreButton, clickListener);
            ViewUtil.preventRepeatedClick(addButton, clickListener);
        }

        public void update(final Context context, final int position, final SmartSceneBean itemBean) {
            // Tags are refreshed on every bind because holders are recycled, and the click
            // listener reads the bean from these tags.
            itemLayout.setTag(itemBean);
            moreButton.setTag(itemBean);
            addButton.setTag(itemBean);
            String backgroundUrl = itemBean.getBackground();
            // With an empty background URL the image view is not touched, so it keeps whatever it
            // showed before.
            if (!TextUtils.isEmpty(backgroundUrl)) {
                Uri uri = Uri.parse(backgroundUrl);
                backgroundImage.setImageURI(uri);
            }

            String coverColor;
            // The cover colour is stored without a leading #, so one is prepended; an empty value
            // falls back to the default, so 63A993 becomes #63A993.
            if (TextUtils.isEmpty(itemBean.getCoverColor())) {
                coverColor = "#" + "63A993";
            } else {
                coverColor = "#" + itemBean.getCoverColor();
            }
            // Color.parseColor throws IllegalArgumentException for a malformed string; the catch
            // logs it and skips both backgrounds. The gradient runs left to right from the cover
            // colour to transparent.
            try {
                colorView.setBackgroundColor(Color.parseColor(coverColor));
                int[] colors = {Color.parseColor(coverColor), context.getResources().getColor(R.color.transparent)};
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                gradientView.setBackground(gd);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String coverIcon = itemBean.getCoverIcon();
            if (!TextUtils.isEmpty(coverIcon)) {
                Uri uri = Uri.parse(coverIcon);
                iconImage.setImageURI(uri);
                // Cover icons are tinted white; with no icon URL the image is cleared by passing a
                // null Uri.
                iconImage.setColorFilter(Color.WHITE);
            } else {
                iconImage.setImageURI((Uri) null);
            }

            titleText.setText(itemBean.getName());
            // The count replaces the literal %s in the _device string, so a device count of 3 puts
            // 3 where %s was.
            deviceNumText.setText(context.getString(R.string._device).replace("%s", String.valueOf(itemBean.getDeviceNum())));

            if (itemBean.isRecommended()) {
                moreButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.VISIBLE);
            }

            // The row is dimmed to alpha 0.6 and its three click targets are disabled only when it
            // has a geofencing condition and FeatureSupport reports geofencing as unavailable.
            boolean containGeoFencing = SceneUtil.isContainGeoFencing(itemBean.getConditions());
            itemView.setAlpha((!containGeoFencing || FeatureSupport.isGeoFencingAvailable()) ? 1f : 0.6f);
            itemLayout.setClickable(!containGeoFencing || FeatureSupport.isGeoFencingAvailable());
            moreButton.setClickable(!containGeoFencing || FeatureSupport.isGeoFencingAvailable());
            addButton.setClickable(!containGeoFencing || FeatureSupport.isGeoFencingAvailable());
        }
    }
}
