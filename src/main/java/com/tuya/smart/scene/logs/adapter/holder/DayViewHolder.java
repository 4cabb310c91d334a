/*
 * Row holder for a date header in the log list: it shows a day, a localized month name and a
 * weekday text from a LogStatusBean. bindView clears all three when day or month is missing, and
 * otherwise maps the month code to a string resource through setMonth.
 */
package com.tuya.smart.scene.logs.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

public class DayViewHolder extends RecyclerView.ViewHolder {

    TextView weekendView;

    TextView dayView;

    TextView monthView;


    public DayViewHolder(View itemView) {
        super(itemView);

        weekendView = (TextView) itemView.findViewById(R.id.tv_weekend);
        dayView = (TextView) itemView.findViewById(R.id.tv_day);
        monthView = (TextView) itemView.findViewById(R.id.tv_month);
    }

    public void bindView(LogStatusBean statusBean) {
        // Clearing all three keeps a recycled row from showing an older date; this guard also
        // keeps a null month from reaching the string switch in setMonth, which would throw.
        if (statusBean.getDay() == null || statusBean.getMonth() == null || TextUtils.isEmpty(statusBean.getMonth())) {
            dayView.setText("");
            monthView.setText("");
            weekendView.setText("");
            return;

        }
        dayView.setText(statusBean.getDay());
        setMonth(itemView.getContext(), monthView, statusBean.getMonth());
        // The weekday text is set as given, without the checks applied to day and month.
        weekendView.setText(statusBean.getWeekend());
    }


    /**
     * Expects a two-digit, zero-padded code: "03" gives the message_center_mar string, while "3"
     * or "13" matches no case and sets empty text.
     */
    public void setMonth(Context context, TextView textView, String month) {
        String monthText = "";
        switch (month) {
            case "01":
                monthText = context.getString(R.string.message_center_jan);
                break;
            case "02":
                monthText = context.getString(R.string.message_center_feb);
                break;
            case "03":
                monthText = context.getString(R.string.message_center_mar);
                break;
            case "04":
                monthText = context.getString(R.string.message_center_apr);
                break;
            case "05":
                monthText = context.getString(R.string.message_center_may);
                break;
            case "06":
                monthText = context.getString(R.string.message_center_jun);
                break;
            case "07":
                monthText = context.getString(R.string.message_center_jul);
                break;
            case "08":
                monthText = context.getString(R.string.message_center_aug);
                break;
            case "09":
                monthText = context.getString(R.string.message_center_sep);
                break;
            case "10":
                monthText = context.getString(R.string.message_center_oct);
                break;
            case "11":
                monthText = context.getString(R.string.message_center_nov);
                break;
            case "12":
                monthText = context.getString(R.string.message_center_dec);
                break;
            default:
                break;
        }
        textView.setText(monthText);
    }


    /**
     * Inflates with attachToRoot false, since RecyclerView adds the view to the parent itself.
     */
    public static DayViewHolder create(ViewGroup parent) {
        return new DayViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scene_item_log_data, parent, false));
    }
}
