/*
 * Lists lighting schedules as cards, each showing its name, a subtitle with time range and repeat,
 * up to two region chips, and an on/off switch. Row clicks and switch taps go to an
 * OnBehaviorChangeListener. The switch flips at once, and the listener later reports through
 * AsyncCallback whether the change held. On failure the flip is undone, but only if the holder
 * still shows the same bean. On success the bean's enabled field is updated, so a later rebind
 * shows the new state.
 */
package com.tuya.smart.scene.schedule.main.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.home.sdk.bean.scene.schedule.RepeatExprBean;
import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;
import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.scene.schedule.util.ScheduleDisplayUtil;
import com.tuya.smart.scene.schedule.widget.Switcher;
import com.tuya.smart.uispecs.component.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ScheduleBean> beans = new ArrayList<>();

    private OnBehaviorChangeListener listener;

    public void setData(List<ScheduleBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    public void setOnBehaviorChangeListener(OnBehaviorChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_schedule_recycle_item_schedule_list, parent, false);
        return new ScheduleListAdapter.ScheduleViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only ScheduleViewHolder.
        ScheduleListAdapter.ScheduleViewHolder viewHolder = (ScheduleListAdapter.ScheduleViewHolder) holder;
        ScheduleBean bean = beans.get(position);
        viewHolder.bind(bean);
        viewHolder.bindBehavior(listener, bean);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    static class ScheduleViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootView;
        private TextView nameView;
        private TextView subtitleView;
        private FlowLayout regionLayout;
        private FrameLayout switcherArea;
        private Switcher switcher;
        /**
         * The bean most recently bound to this holder, used to ignore late failures that belong to
         * a bean shown before recycling.
         */
        private ScheduleBean boundBean;

        ScheduleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.rl_root_view);
            this.nameView = itemView.findViewById(R.id.tv_schedule_name);
            this.subtitleView = itemView.findViewById(R.id.tv_schedule_subtitle);
            this.regionLayout = itemView.findViewById(R.id.flow_layout_region);
            this.switcherArea = itemView.findViewById(R.id.fl_switcher_hot_area);
            this.switcher = itemView.findViewById(R.id.switcher);
        }

        void bind(ScheduleBean scheduleBean) {

            nameView.setText(scheduleBean.getName());

            String subtitleTemplate = itemView.getContext().getString(R.string.scene_schedule_repeat_time_template);
            RepeatExprBean repeatExprBean = scheduleBean.getRepeatExpr();
            String showRepeatExprStr = ScheduleDisplayUtil.getRepeatDisplay(itemView.getContext(), repeatExprBean, true);
            // The template takes three arguments in order: start time, end time, and the repeat
            // text, with the times formatted by followSystem.
            String subtitle = String.format(subtitleTemplate, ScheduleDisplayUtil.followSystem(itemView.getContext(), scheduleBean.getStartTime()), ScheduleDisplayUtil.followSystem(itemView.getContext(), scheduleBean.getEndTime()), showRepeatExprStr);
            subtitleView.setText(subtitle);


            // A fresh chip adapter is created on each bind, so no chip state carries over from the
            // bean this holder showed before.
            RegionFlowAdapter regionFlowAdapter = new RegionFlowAdapter();
            regionLayout.setAdapter(regionFlowAdapter);

            // The scene name comes first, then the parent region name. Empty ones are skipped, so
            // a row shows zero, one or two chips.
            List<String> regionNames = new ArrayList<>();
            if (!TextUtils.isEmpty(scheduleBean.getSceneName())) {
                regionNames.add(scheduleBean.getSceneName());
            }
            if (!TextUtils.isEmpty(scheduleBean.getParentRegionName())) {
                regionNames.add(scheduleBean.getParentRegionName());
            }

            regionFlowAdapter.updateData(regionNames);

            // Only an enabled value of 1 counts as on, and any other value is shown as off.
            boolean activated = scheduleBean.getEnabled() == 1;
            regionFlowAdapter.setActivated(activated);

            switcher.toggle(activated);
            applySelected(activated);

        }

        void bindBehavior(OnBehaviorChangeListener listener, ScheduleBean scheduleBean) {
            // This must be set on every bind, because callFailed compares against it to spot a
            // holder that has since moved to another bean.
            boundBean = scheduleBean;

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (listener == null) {
                        return;
                    }
                    listener.onItemClick(scheduleBean);
                }
            });

            switcher.setSelfControlled(false);
            switcherArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // The switch flips before the listener is asked, so the UI changes even when
                    // there is no listener or the request later fails.
                    switcher.toggle();
                    applySelected(switcher.isOpen());
                    if (listener == null) {
                        return;
                    }
                    // Read after the flip, so this is the state the user asked for, and it is
                    // captured for both callbacks.
                    final boolean newState = switcher.isOpen();
                    listener.toggle(scheduleBean, newState, new AsyncCallback() {
                        @Override
                        public void callSuccess() {
                            // The bean is updated even if the holder has moved on, because the
                            // bean is the list's data and decides how it looks on the next bind.
                            scheduleBean.setEnabled(newState ? 1 : 0);
                        }

                        @Override
                        public void callFailed() {
                            // Undoing here after recycling would flip the switch of whatever
                            // schedule the holder shows now.
                            if (boundBean != scheduleBean) {
                                return;
                            }
                            // Flips back to the state before the tap and restyles the row to
                            // match.
                            switcher.toggle();
                            applySelected(switcher.isOpen());
                        }
                    });

                }
            });
        }

        /**
         * Styles the card, name and subtitle by selected state. Region chips are styled separately
         * by their adapter.
         */
        void applySelected(boolean selected) {
            rootView.setSelected(selected);
            nameView.setSelected(selected);
            subtitleView.setSelected(selected);
        }
    }

    public interface OnBehaviorChangeListener {

        /**
         * @param newState 期望修改处的新状态
         */
        void toggle(ScheduleBean scheduleBean, boolean newState, AsyncCallback asyncCallback);

        void onItemClick(ScheduleBean scheduleBean);
    }

    /**
     * Passed to OnBehaviorChangeListener.toggle, so the listener reports whether the requested
     * switch state was applied.
     */
    public interface AsyncCallback {

        void callSuccess();

        void callFailed();

    }
}
