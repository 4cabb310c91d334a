/*
 * Renders SmartSceneBean items whose isSmartScene() is true. It uses the same cover colour,
 * background, name, device count, recommended-button and geofencing handling as the manual card,
 * and adds an on/off switch image and a strip of up to four icon slots. setDeviceIcons builds that
 * strip from the scene's conditions and actions: condition icons first, then an arrow slot when
 * conditions exist, then action icons. Device and group icons are resolved through TuyaHomeSdk's
 * data instance. Clicks on the card and on the more and add buttons carry the bean as a tag and go
 * to the shared OnCreateByTemplateItemListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.List;

import unnamed.FeatureSupport;

public class SceneDelegate extends BaseDelegate {

    private OnCreateByTemplateItemListener listener;

    public SceneDelegate(Context context, LayoutInflater inflater, OnCreateByTemplateItemListener listener) {
        super(context, inflater);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<ISceneUIItem> items, int position) {
        return isSmartItem(items, position);
    }

    protected boolean isSmartItem(List<ISceneUIItem> items, int position) {
        // The type is checked before casting, so items that are not SmartSceneBean, or not smart
        // scenes, fall to other delegates.
        return items.get(position) instanceof SmartSceneBean && ((SmartSceneBean) items.get(position)).isSmartScene();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SmartListViewHolder(inflater.inflate(R.layout.scene_list_smart_item, parent, false), listener);
    }

    @Override
    protected void bindItem(List<ISceneUIItem> items, int position, RecyclerView.ViewHolder vh, List<Object> payloads) {
        // The cast below relies on isSmartItem having matched this position, so the item is a
        // SmartSceneBean and the holder is a SmartListViewHolder.
        super.bindItem(items, position, vh, payloads);
        ((SmartListViewHolder) vh).update(context, position, (SmartSceneBean) items.get(position));
    }

    public static class SmartListViewHolder extends RecyclerView.ViewHolder {

        /**
         * The listener reads the holder's view fields only at click time, after the constructor
         * has assigned them.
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
        private ImageView moreButton; // 更多
        private TextView titleText; // 名称
        private TextView deviceNumText; // 设备数量
        private ImageView switchButton; // 开关
        private RecyclerView conditionList; // 条件列表
        private AnimCardView itemLayout; // item布局
        private ImageView countDownButton; // 倒计时按钮
        private ImageView addButton; // 添加按钮
        private RelativeLayout rl1; // 设备1布局
        private SimpleDraweeView device1Image; // 设备图标1
        private RelativeLayout rl2; // 设备2布局
        private SimpleDraweeView device2Image; // 设备图标2
        private RelativeLayout rl3; // 设备3布局
        private SimpleDraweeView device3Image; // 设备图标3
        private RelativeLayout rl4; // 设备4布局
        private SimpleDraweeView device4Image; // 设备图标4
        private OnCreateByTemplateItemListener listener;


        public SmartListViewHolder(View itemView, OnCreateByTemplateItemListener listener) {
            super(itemView);
            this.listener = listener;
            backgroundImage = itemView.findViewById(R.id.scene_bg);
            colorView = itemView.findViewById(R.id.view_color);
            gradientView = itemView.findViewById(R.id.view_gradient);
            moreButton = itemView.findViewById(R.id.iv_more);
            titleText = itemView.findViewById(R.id.tv_title);
            deviceNumText = itemView.findViewById(R.id.tv_device_num);
            switchButton = itemView.findViewById(R.id.iv_switch);
            conditionList = itemView.findViewById(R.id.rv_condition);
            itemLayout = itemView.findViewById(R.id.itemLay);
            countDownButton = itemView.findViewById(R.id.iv_count_down);
            addButton = itemView.findViewById(R.id.iv_recomand_add);
            rl1 = itemView.findViewById(R.id.rl_1);
            device1Image = itemView.findViewById(R.id.sdv_device_1);
            rl2 = itemView.findViewById(R.id.rl_2);
            device2Image = itemView.findViewById(R.id.sdv_device_2);
            rl3 = itemView.findViewById(R.id.rl_3);
            device3Image = itemView.findViewById(R.id.sdv_device_3);
            rl4 = itemView.findViewById(R.id.rl_4);
            device4Image = itemView.findViewById(R.id.sdv_device_4);
        }

        public void update(final Context context, final int position, final SmartSceneBean itemBean) {
            // Tags are refreshed on every bind because holders are recycled, and the click
            // listener reads the bean from these tags.
            itemLayout.setTag(itemBean);
            moreButton.setTag(itemBean);
            addButton.setTag(itemBean);
            String backgroundUrl = itemBean.getBackground();
            // With an empty background URL the image view is not touched, so it keeps its previous
            // image.
            if (!TextUtils.isEmpty(backgroundUrl)) {
                Uri uri = Uri.parse(backgroundUrl);
                backgroundImage.setImageURI(uri);
            }

            String coverColor;
            // A # is prepended to the stored hex colour; an empty value uses the default, so
            // 63A993 becomes #63A993.
            if (TextUtils.isEmpty(itemBean.getCoverColor())) {
                coverColor = "#" + "63A993";
            } else {
                coverColor = "#" + itemBean.getCoverColor();
            }
            // A malformed colour string makes Color.parseColor throw IllegalArgumentException,
            // which leaves update at this point with the rest of the row unbound.
            colorView.setBackgroundColor(Color.parseColor(coverColor));

            int[] colors = {Color.parseColor(coverColor), context.getResources().getColor(R.color.transparent)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gradientView.setBackground(gd);

            // Recommended scenes hide the switch, and the more/add swap below follows the same
            // flag.
            if (itemBean.isRecommended()) {
                switchButton.setVisibility(View.GONE);
            } else {
                switchButton.setVisibility(View.VISIBLE);
            }

            if (itemBean.isRecommended()) {
                moreButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.VISIBLE);
            }

            // 名称
            titleText.setText(itemBean.getName());
            // 设备数量
            deviceNumText.setText(context.getString(R.string._device).replace("%s", String.valueOf(itemBean.getDeviceNum())));
            // 开关
            if (itemBean.isEnabled()) {
                // The switch image only mirrors isEnabled() at bind time.
                switchButton.setImageResource(R.drawable.scene_switch_on);
            } else {
                switchButton.setImageResource(R.drawable.scene_switch_off);
            }

            // The slot views are passed as parallel arrays indexed 0 to 3, so slot i pairs each
            // layout with the image inside it.
            RelativeLayout[] relativeLayouts = {rl1, rl2, rl3, rl4};
            SimpleDraweeView[] simpleDraweeView = {device1Image, device2Image, device3Image, device4Image};
            setDeviceIcons(relativeLayouts, simpleDraweeView, itemBean.getConditions(), itemBean.getActions(), colors);

            // A scene with a geofencing condition, shown while geofencing is unavailable, is
            // dimmed to 0.6 and all four click targets, including the switch, are disabled.
            boolean containGeoFencing = SceneUtil.isContainGeoFencing(itemBean.getConditions());
            itemView.setAlpha((!containGeoFencing || FeatureSupport.isGeoFencingAvailable()) ? 1f : 0.6f);
            itemLayout.setClickable(!containGeoFencing || FeatureSupport.isGeoFencingAvailable());
            moreButton.setClickable(!containGeoFencing || FeatureSupport.isGeoFencingAvailable());
            addButton.setClickable(!containGeoFencing || FeatureSupport.isGeoFencingAvailable());
            switchButton.setClickable(!containGeoFencing || FeatureSupport.isGeoFencingAvailable());

            // Registration happens on each bind, after the tags above are set.
            ViewUtil.preventRepeatedClick(itemLayout, clickListener);
            ViewUtil.preventRepeatedClick(moreButton, clickListener);
            ViewUtil.preventRepeatedClick(addButton, clickListener);
        }

        /**
         * The slot count is conditions plus actions plus one, capped at 4. For example, 2
         * conditions and 3 actions give 6, capped to 4: slots 0 and 1 show conditions, slot 2
         * shows the arrow, and slot 3 shows action 0. Null lists count as empty.
         */
        private static void setDeviceIcons(RelativeLayout[] relativeLayouts, SimpleDraweeView[] imageViews, List<SceneCondition> conditionBeans, List<SceneTask> actionBeans, int[] colors) {
            int index = 0;
            if (null != conditionBeans) {
                index += conditionBeans.size();
            }
            if (null != actionBeans) {
                index += actionBeans.size();
            }
            // The extra one reserves a slot between conditions and actions: the arrow, or an
            // imageless slot 0 when there are no conditions.
            index = index + 1;

            int size = index;
            if (size > 4) {
                size = 4;
            }
            //遍历设置图片
            for (int i = 0; i < size; i++) {
                // Each visible slot starts with the device background and FIT_CENTER, which the
                // arrow branch then overrides for its own slot.
                relativeLayouts[i].setBackgroundResource(R.drawable.scene_device_bg);
                imageViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                // This is true for every slot past the condition list, and for every slot when
                // there are no conditions.
                if (conditionBeans == null || conditionBeans.isEmpty() || i >= conditionBeans.size()) {
                    // Because && binds tighter than ||, only slot 0 is skipped when there are no
                    // conditions; it keeps its background and stays visible but gets no image
                    // here. For example, no conditions and 2 actions give 3 slots: slot 0 is
                    // skipped, and slots 1 and 2 show actions 0 and 1.
                    if (conditionBeans != null && !conditionBeans.isEmpty() || i != 0) {
                        // With conditions present, the slot right after the last condition (i
                        // equal to the conditions size) becomes the arrow; every other slot
                        // reaching here shows an action.
                        if (conditionBeans == null || conditionBeans.isEmpty() || i != conditionBeans.size()) {

                            if (actionBeans != null && !actionBeans.isEmpty()) {
                                int whichAction = 0;
                                // The action index subtracts the conditions and the arrow slot, or
                                // only slot 0 when there are no conditions; for example, 2
                                // conditions at i = 3 give action 0.
                                if (conditionBeans != null && !conditionBeans.isEmpty())
                                    whichAction = i - conditionBeans.size() - 1;
                                else
                                    whichAction = i - 1;
                                SceneTask actionBean = actionBeans.get(whichAction);
                                // Device-type executors resolve their icon from the home data
                                // cache: group issues look up a group, and the other three look up
                                // a single device.
                                if (TextUtils.equals("dpIssue", actionBean.getActionExecutor()) || TextUtils.equals("irIssue", actionBean.getActionExecutor())
                                        || TextUtils.equals("deviceGroupDpIssue", actionBean.getActionExecutor()) || TextUtils.equals("irIssueVii", actionBean.getActionExecutor())) {
                                    if (TextUtils.equals("deviceGroupDpIssue", actionBean.getActionExecutor())) {
                                        // The entity id is parsed as a long group id, and a
                                        // non-numeric id makes Long.parseLong throw
                                        // NumberFormatException out of update.
                                        long groupId = Long.parseLong(actionBean.getEntityId());
                                        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                                        // When the group is not found, this slot's image is not
                                        // set.
                                        if (groupBean != null) {
                                            // 优先显示群组icon
                                            if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                                                imageViews[i].setImageURI(Uri.parse(groupBean.getIconUrl()));
                                            } else {
                                                imageViews[i].setImageResource(R.drawable.scene_control_device);
                                            }
                                            //其次显示第一个设备
                                            List<DeviceBean> deviceBeanList = groupBean.getDeviceBeans();
                                            // The first device's icon replaces the fallback only
                                            // when the group has no icon URL, so a group icon
                                            // always wins, and scene_control_device stays only for
                                            // a group with neither an icon nor devices.
                                            if (deviceBeanList != null && deviceBeanList.size() > 0) {
                                                DeviceBean deviceBean = deviceBeanList.get(0);
                                                if (TextUtils.isEmpty(groupBean.getIconUrl())) {
                                                    imageViews[i].setImageURI(Uri.parse(deviceBean.getIconUrl()));
                                                }
                                            }
                                        }
                                    } else {
                                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(actionBean.getEntityId());
                                        // When the device is not found, the slot falls back to the
                                        // generic control-device icon.
                                        if (deviceBean != null) {
                                            imageViews[i].setImageURI(Uri.parse(deviceBean.getIconUrl()));
                                        } else {
                                            imageViews[i].setImageResource(R.drawable.scene_control_device);
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(actionBean.getActionExecutor()) && actionBean.getActionExecutor().startsWith("rule")) {
                                    // Executors starting with rule show the manual drawable for
                                    // ruleTrigger and the smart drawable for any other rule
                                    // executor.
                                    if (TextUtils.equals("ruleTrigger", actionBean.getActionExecutor())) {
                                        imageViews[i].setImageResource(R.drawable.scene_manual);
                                    } else {
                                        imageViews[i].setImageResource(R.drawable.scene_smart);
                                    }
                                } else if (TextUtils.equals("appPushTrigger", actionBean.getActionExecutor())
                                        || TextUtils.equals("mobileVoiceSend", actionBean.getActionExecutor())
                                        || TextUtils.equals("smsSend", actionBean.getActionExecutor())) {
                                    // Push, mobile voice and SMS executors all share the push
                                    // drawable.
                                    imageViews[i].setImageResource(R.drawable.scene_push);
                                } else if (TextUtils.equals("delay", actionBean.getActionExecutor())) {
                                    imageViews[i].setImageResource(R.drawable.scene_delay);
                                } else {
                                    imageViews[i].setImageURI("");
                                }
                            }
                        } else {
                            // The arrow slot drops the device background and switches to CENTER
                            // scaling.
                            imageViews[i].setImageResource(R.drawable.scene_smart_arrow);
                            relativeLayouts[i].setBackground(null);
                            imageViews[i].setScaleType(ImageView.ScaleType.CENTER);
                        }
                    }
                } else {
                    // Condition slots map one to one, so slot i shows condition i.
                    SceneCondition conditionBean = conditionBeans.get(i);
                    // condition types bound to a device entity
                    if ((conditionBean.getEntityType() == 1
                            || conditionBean.getEntityType() == 11
                            || conditionBean.getEntityType() == 9
                            || conditionBean.getEntityType() == 13
                            || conditionBean.getEntityType() == 7)
                            && !TextUtils.isEmpty(conditionBean.getEntityId())) {
                        // A device referenced by the condition but missing from the cache falls
                        // back to the control-device drawable.
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(conditionBean.getEntityId());
                        if (deviceBean != null) {
                            imageViews[i].setImageURI(Uri.parse(deviceBean.getIconUrl()));
                        } else {
                            imageViews[i].setImageResource(R.drawable.scene_control_device);
                        }
                    } else if (conditionBean.getEntityType() == 6) {
                        imageViews[i].setImageResource(R.drawable.scene_timer);
                    } else if (10 == conditionBean.getEntityType()) {
                        imageViews[i].setImageResource(R.drawable.scene_geofence_location);
                    } else {
                        // Other condition types use their own icon URL when present, and otherwise
                        // the default condition drawable.
                        if (!TextUtils.isEmpty(conditionBean.getIconUrl())) {
                            imageViews[i].setImageURI(Uri.parse(conditionBean.getIconUrl()));
                        } else {
                            imageViews[i].setImageResource(R.drawable.scene_condition_default);
                        }
                    }
                }
                // Visibility is reset on every bind because a recycled holder may have hidden this
                // slot for an earlier scene.
                relativeLayouts[i].setVisibility(View.VISIBLE);
            }

            // Slots from size up to 3 are hidden, so a total of 2 slots hides the third and fourth
            // layouts.
            for (int i = size; i < 4; i++) {
                relativeLayouts[i].setVisibility(View.GONE);
            }
        }
    }
}
