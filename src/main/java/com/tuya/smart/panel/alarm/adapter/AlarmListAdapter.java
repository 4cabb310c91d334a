/*
 * Keeps its own copy of the timers and binds each row to one timer. Switch changes go to the
 * modify listener, and taps and long taps go to the click listener. The owner swaps the data
 * through setData.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a timer list: time, alias or repeat days, and the on/off switch.
 */
public class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.Holder> {

    /** Turns a timer on (1) or off (0). */
    public interface OnModifyTimerListener {
        void modifyTimer(AlarmTimerBean timer, int status);
    }

    public interface OnTimerClickListener {
        void onClick(AlarmTimerBean timer);

        void onLongClick(AlarmTimerBean timer);
    }

    /**
     * Filled only through setData; getData hands out this same list.
     */
    private final List<AlarmTimerBean> timers = new ArrayList<>();
    private final OnModifyTimerListener modifyListener;
    private final OnTimerClickListener clickListener;

    public AlarmListAdapter(OnModifyTimerListener modifyListener, OnTimerClickListener clickListener) {
        this.modifyListener = modifyListener;
        this.clickListener = clickListener;
    }

    /**
     * Clears and then copies, so passing the list from getData would leave it empty. Callers pass
     * a copy instead.
     */
    public void setData(List<AlarmTimerBean> list) {
        timers.clear();
        timers.addAll(list);
        notifyDataSetChanged();
    }

    public List<AlarmTimerBean> getData() {
        return timers;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.panel_item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AlarmTimerBean timer = timers.get(position);
        holder.time.setText(timer.getTime());
        // A non-empty alias wins; a null or empty alias shows the repeat days instead.
        holder.desc.setText(timer.getAliasName() != null && !timer.getAliasName().isEmpty() ? timer.getAliasName()
                : SceneUtil.repeatText(holder.itemView.getContext(), timer.getLoops()));
        // The listener is cleared before setChecked so that a recycled row does not report the
        // state change to the timer it showed before.
        holder.toggle.setOnCheckedChangeListener(null);
        // Status 1 shows as on, and any other value shows as off.
        holder.toggle.setChecked(timer.getStatus() == 1);
        holder.toggle.setOnCheckedChangeListener((CompoundButton b, boolean on) -> modifyListener.modifyTimer(timer, on ? 1 : 0));
        holder.itemView.setOnClickListener(v -> clickListener.onClick(timer));
        holder.itemView.setOnLongClickListener(v -> {
            clickListener.onLongClick(timer);
            // Returning true consumes the long tap, so no plain click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return timers.size();
    }

    /**
     * Looks up the three views once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView desc;
        final CompoundButton toggle;

        Holder(View view) {
            super(view);
            time = view.findViewById(R.id.tv_alarm_time);
            desc = view.findViewById(R.id.tv_alarm_desc);
            toggle = view.findViewById(R.id.sw_alarm);
        }
    }
}
