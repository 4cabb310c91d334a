/*
 * Lists a data point's values as text rows and marks the one at the selected index; setSelected
 * moves the mark and redraws, while setOptionList swaps in the list and index together.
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
 * The values of a data point, one of which is chosen (marked).
 */
public class AlarmOnOffAdapter extends BaseAdapter {
    private final Context context;
    private List<String> options = new ArrayList<>();
    /**
     * Index into options of the marked row; an index outside the list, such as -1, marks no row.
     */
    private int selected;

    public AlarmOnOffAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy; unlike setSelected it does not ask for a redraw.
     */
    public void setOptionList(List<String> options, int selected) {
        this.options = options;
        this.selected = selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, so the mark's visibility is set on every call, not
        // only on new rows; each row's tag then holds its mark view.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.panel_item_alarm_option, parent, false);
        ((TextView) view.findViewById(R.id.tv_option_name)).setText(options.get(position));
        View mark = view.findViewById(R.id.iv_option_mark);
        mark.setVisibility(position == selected ? View.VISIBLE : View.GONE);
        view.setTag(mark);
        return view;
    }
}
