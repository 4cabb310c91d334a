/*
 * Provides a year/month/day wheel picker bounded by a minimum and maximum date. Both bounds
 * default to 20 years on either side of the current moment, and today is selected. Picker values
 * are indexes: the year value indexes the years array, the month value is Calendar.MONTH (0 to
 * 11), and the day value is the day of the month minus one. Changing the year narrows the month
 * and day ranges again, and changing the month narrows the day range. setDateRange and setValue
 * rebuild the arrays and picker ranges first, then narrow them, in that order.
 */
package com.tuya.smart.scene.schedule.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.scene.schedule.util.DateUtil;
import com.tuya.smart.uispecs.component.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class DatePicker extends FrameLayout {

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    /**
     * Maps a year-picker index to a calendar year, from the minimum year to the maximum year
     * inclusive.
     */
    private int[] years;
    private String[] monthNames;
    /**
     * Labels 1 to 31 for the day wheel; the day picker's maximum decides how many are reachable.
     */
    private int[] dayValues;

    private Date minDate;
    private Date maxDate;
    /**
     * Only seeds picker positions in updatePickers; getSelectDate reads the pickers, not this
     * field.
     */
    private Date selectedDate;

    private final int yearRange = 20;

    public DatePicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DatePicker(@NonNull Context context) {
        this(context, null);
    }

    public DatePicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * updatePickers runs first so that years matches the new bounds before the range methods index
     * into it.
     */
    public void setDateRange(Date minDate, Date maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;

        updatePickers();
        updateMonthRange();
        updateDayRange();
    }

    /**
     * The bounds are inclusive: a date equal to minDate or maxDate passes, and anything outside
     * them is ignored without changing the pickers.
     */
    public void setValue(Date date){

        // 给定日期不在取值范围内
        boolean invalid = date.before(minDate) || date.after(maxDate);
        if (invalid) {
            return;
        }

        selectedDate = date;
        updatePickers();
        updateMonthRange();
        updateDayRange();

        // 设置默认值
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = indexOf(years, calendar.get(Calendar.YEAR));
        yearPicker.setValue(year);
        monthPicker.setValue(calendar.get(Calendar.MONTH));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * Starts from the current time, so hour, minute and second come from now and only year, month
     * and day come from the pickers; for example, year index 20 under the default range gives the
     * current year.
     */
    public Date getSelectDate(){

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, years[yearPicker.getValue()]);
        calendar.set(Calendar.MONTH, monthPicker.getValue());
        calendar.set(Calendar.DAY_OF_MONTH, dayPicker.getValue() + 1);

        return calendar.getTime();
    }

    /**
     * Defaults must exist before updatePickers, which reads minDate, maxDate and selectedDate. The
     * formatters are installed after the arrays they index are built.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.scene_schedule_view_date_picker, this, true);

        yearPicker = rootView.findViewById(R.id.np_year);
        monthPicker = rootView.findViewById(R.id.np_month);
        dayPicker = rootView.findViewById(R.id.np_day);

        // 先初始化数据值
        initDefaultDates();
        updatePickers();

        initListeners();

        updateMonthRange();
        updateDayRange();
    }

    /**
     * Rebuilds the label arrays and gives the month and day wheels their full ranges for
     * selectedDate's month. Each wheel shows five items and has typed input turned off.
     */
    private void updatePickers(){
        years = buildYears();
        monthNames = DateUtil.generateMonthDisplayValues(getContext());
        dayValues = buildDays();

        yearPicker.setMaxValue(years.length - 1);
        yearPicker.setMinValue(0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        yearPicker.setValue(indexOf(years, year));
        yearPicker.disableInput();
        yearPicker.setSelectorWheelItemCount(5);

        monthPicker.setMaxValue(11);
        monthPicker.setMinValue(0);
        monthPicker.setValue(month);
        monthPicker.disableInput();
        monthPicker.setSelectorWheelItemCount(5);

        // DateUtil's result is used as the number of days in the month, so the day index runs from
        // 0 to that count minus one.
        int lastDay = DateUtil.getDaysByYearMonth(year, month);
        dayPicker.setMaxValue(lastDay - 1);
        dayPicker.setMinValue(0);
        dayPicker.setValue(day - 1);
        dayPicker.disableInput();
        dayPicker.setSelectorWheelItemCount(5);
    }

    /**
     * Linear search that returns the first matching index, or -1 when the value is absent.
     */
    private int indexOf(int[] array, int value){
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Keeps the current time of day and moves only the year, so with current year Y the bounds are
     * the same moment in Y-20 and Y+20, and years gets 41 entries.
     */
    private void initDefaultDates() {
        Calendar calendar = Calendar.getInstance();
        selectedDate = calendar.getTime();

        int currentYear = calendar.get(Calendar.YEAR);
        // 当前日期前后20年
        calendar.set(Calendar.YEAR, currentYear - yearRange);
        minDate = calendar.getTime();

        calendar.set(Calendar.YEAR, currentYear + yearRange);
        maxDate = calendar.getTime();
    }

    /**
     * The formatters turn picker indexes into labels. The month wheel falls back to the month
     * number plus a suffix when DateUtil gives an empty name, so index 0 shows "1" followed by the
     * suffix.
     */
    private void initListeners() {
        yearPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return years[value] + getContext().getString(R.string.ty_date_year_suffix);
            }
        });

        monthPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (TextUtils.isEmpty(monthNames[value])){
                    return (value + 1) + getContext().getString(R.string.ty_date_month_suffix);
                }
                return monthNames[value];
            }
        });

        dayPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return dayValues[value] + getContext().getString(R.string.ty_date_day_suffix);
            }
        });

        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // 重新更新月、日的范围限制
                updateMonthRange();
                updateDayRange();
            }
        });

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // 重新更新日期的范围限制
                updateDayRange();
            }
        });
    }

    /**
     * Narrows the month wheel by year. For example, with the minimum in March of year A and the
     * maximum in October of year A+1, year A offers months 2 to 11, year A+1 offers 0 to 9, and
     * years in between offer 0 to 11. When both bounds fall in one year, the range is minMonth to
     * maxMonth.
     */
    private void updateMonthRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(minDate);
        int minYear = calendar.get(Calendar.YEAR);
        int minMonth = calendar.get(Calendar.MONTH);

        calendar.setTime(maxDate);
        int maxYear = calendar.get(Calendar.YEAR);
        int maxMonth = calendar.get(Calendar.MONTH);

        // 年份是minDate所在年，月的范围：minMonth~11（与maxDate同年时为minMonth~maxMonth）
        if (years[yearPicker.getValue()] == minYear) {
            monthPicker.setMinValue(minMonth);
            monthPicker.setMaxValue(minYear == maxYear ? maxMonth : 11);
        }
        // 年份是maxDate所在年，月的范围：0~maxMonth
        else if (years[yearPicker.getValue()] == maxYear) {
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(maxMonth);
        }
        // 其他年份 0~11
        else {
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
        }
    }

    /**
     * Reads the month picker's current value, so every caller runs it after updateMonthRange. For
     * example, a minimum on the 15th makes index 14 the lowest day in the minimum's month.
     */
    private void updateDayRange(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(minDate);
        int minYear = calendar.get(Calendar.YEAR);
        int minMonth = calendar.get(Calendar.MONTH);
        int minDay = calendar.get(Calendar.DAY_OF_MONTH);
        int minMonthLastDay = DateUtil.getDaysByYearMonth(minYear, minMonth);

        calendar.setTime(maxDate);
        int maxYear = calendar.get(Calendar.YEAR);
        int maxMonth = calendar.get(Calendar.MONTH);
        int maxDay = calendar.get(Calendar.DAY_OF_MONTH);

        // 日期范围在: minDate所在月的最小日期（>=minDate） ~ minDate所在月的最后一天（与maxDate同月时为maxDay）
        if (years[yearPicker.getValue()] == minYear && monthPicker.getValue() == minMonth) {
            // 根据day的最大最小值显示
            dayPicker.setMinValue(minDay - 1);
            boolean sameMonth = minYear == maxYear && minMonth == maxMonth;
            dayPicker.setMaxValue((sameMonth ? maxDay : minMonthLastDay) - 1);
        }
        // 日期范围在: maxDate所在月的最小日期 ~ maxDate所在月的最大日期（<=maxDate）
        else if (years[yearPicker.getValue()] == maxYear && monthPicker.getValue() == maxMonth) {
            dayPicker.setMinValue(0);
            dayPicker.setMaxValue(maxDay - 1);
        } else {

            // 其他年月所有日期都显示
            int curMaxDay = DateUtil.getDaysByYearMonth(years[yearPicker.getValue()], monthPicker.getValue());
            dayPicker.setMinValue(0);
            dayPicker.setMaxValue(curMaxDay - 1);
        }
    }

    private int[] buildYears() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(minDate);
        int minYear = calendar.get(Calendar.YEAR);

        calendar.setTime(maxDate);
        int maxYear = calendar.get(Calendar.YEAR);

        // Inclusive range, so equal minimum and maximum years give a single entry.
        int[] yearsRanges = new int[maxYear - minYear + 1];

        for (int i = 0; i < yearsRanges.length; i++) {
            yearsRanges[i] = minYear + i;
        }

        return yearsRanges;
    }

    private int[] buildDays(){
        int[] days = new int[31];
        for (int i = 0; i < days.length; i++) {
            days[i] = i + 1;
        }

        return days;
    }

}
