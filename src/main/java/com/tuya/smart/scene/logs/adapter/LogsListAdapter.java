/*
 * Builds the flat row list that a RecyclerView shows from pages of run logs, putting a day-heading
 * row in front of a run whenever its day or month differs from the run before it. Two lists grow
 * together: logs keeps only runs and is compared against for headings, while rows keeps headings
 * and runs in display order and is what positions index. setData clears both before adding, and
 * addData appends a further page. Each row's type picks its holder. A run row is told whether it
 * ends its day, and clicks go to the listener.
 */
package com.tuya.smart.scene.logs.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.logs.adapter.holder.DayViewHolder;
import com.tuya.smart.scene.logs.adapter.holder.LogReportViewHolder;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The run logs, newest first, with a day heading above the first run of each day.
 */
public class LogsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onClickCheckLogDetail(LogStatusBean statusBean);
    }

    /**
     * Display order of headings and runs; every adapter position, view type and bind reads this
     * list.
     */
    private final List<LogStatusBean> rows = new ArrayList<>();
    /**
     * Runs only, with no headings. Its last element is what the next run is compared with, so a
     * page added later that continues the same day gets no second heading.
     */
    private final List<LogStatusBean> logs = new ArrayList<>();
    private final OnItemClickListener listener;

    public LogsListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<LogStatusBean> data) {
        logs.clear();
        // Clearing logs makes the first run of the new data always get a heading, because last is
        // then null.
        rows.clear();
        addData(data);
    }

    public void addData(List<LogStatusBean> data) {
        // data must not be null, since a for-each over null throws NullPointerException.
        for (LogStatusBean log : data) {
            LogStatusBean last = logs.isEmpty() ? null : logs.get(logs.size() - 1);
            // Only day and month strings are compared, and TextUtils.equals counts two nulls as
            // equal. For example, after a run with day "05" and month "01", another "05"/"01" adds
            // no heading, but "04"/"01" adds one.
            if (last == null || !TextUtils.equals(last.getDay(), log.getDay()) || !TextUtils.equals(last.getMonth(), log.getMonth())) {
                // A heading is a fresh bean carrying only type, day, month and weekday, so its
                // eventId, ruleId and time stay unset.
                LogStatusBean day = new LogStatusBean();
                day.setType(LogStatusBean.TYPE_DAY);
                day.setDay(log.getDay());
                day.setMonth(log.getMonth());
                day.setWeekend(log.getWeekend());
                rows.add(day);
            }
            logs.add(log);
            rows.add(log);
        }
        // Rebinding everything also redraws the run that used to be last, whose isLast may now be
        // false because new runs follow it.
        notifyDataSetChanged();
    }

    /** The runs shown (without the day headings), the last of them being the paging cursor. */
    public List<LogStatusBean> getLogs() {
        // Returns the field itself, not a copy; changing it from outside would put it out of step
        // with rows.
        return logs;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_DAY, TYPE_LOG included, gets a run holder.
        return viewType == LogStatusBean.TYPE_DAY ? DayViewHolder.create(parent) : LogReportViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DayViewHolder) {
            ((DayViewHolder) holder).bindView(rows.get(position));
        } else {
            // A run ends its day when it is the final row or the next row is a heading; the first
            // test keeps position + 1 in range. For rows [D, L, L, D, L], positions 2 and 4 are
            // last and position 1 is not.
            boolean isLast = position == rows.size() - 1 || rows.get(position + 1).getType() == LogStatusBean.TYPE_DAY;
            ((LogReportViewHolder) holder).bindView(rows.get(position), isLast, listener);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
