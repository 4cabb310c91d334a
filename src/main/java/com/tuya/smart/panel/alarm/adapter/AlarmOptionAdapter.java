/*
 * Lists options by string resource id, each row with a mark shown where that option's flag is '1';
 * setOptionList takes the names and the flags together.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.panel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Options that are each on or off (the days of a repeat): each row's tag is its mark, shown when
 * the option is on.
 */
public class AlarmOptionAdapter extends BaseAdapter {
    private final Context context;
    private List<Integer> nameIds = new ArrayList<>();
    /**
     * One character per option, in row order; empty means no option is on.
     */
    private String flags = "";

    public AlarmOptionAdapter(Context context) {
        this.context = context;
    }

    /** flags: one '1' or '0' an option. */
    public void setOptionList(List<Integer> nameIds, String flags) {
        this.nameIds = nameIds;
        this.flags = flags;
    }

    @Override
    public int getCount() {
        return nameIds.size();
    }

    @Override
    public Object getItem(int position) {
        return nameIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.panel_item_alarm_option, parent, false);
        ((TextView) view.findViewById(R.id.tv_option_name)).setText(nameIds.get(position));
        View mark = view.findViewById(R.id.iv_option_mark);
        // Rows past the end of flags stay unmarked: with flags "101" and seven days, rows 0 and 2
        // are marked, rows 1 and 3 to 6 are not.
        mark.setVisibility(position < flags.length() && flags.charAt(position) == '1' ? View.VISIBLE : View.GONE);
        view.setTag(mark);
        return view;
    }
}
