/*
 * Screen for editing a schedule's repeat rule. The rule is a RepeatExprBean passed in and returned
 * under fixed extra keys. Type 2 is a weekly rule stored as a seven-character string of '1' and
 * '0' flags. Types 1 and 3 carry a single yyyyMMdd date plus month-day and current-date fields.
 * onCreate loads or defaults the bean, shows either the weekday group or the date picker for its
 * type, and lets the mode group switch the type. Widget values are written back into the bean only
 * in onBackPressed, which always finishes with RESULT_OK.
 */
package com.tuya.smart.scene.schedule.repeat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.home.sdk.bean.scene.schedule.RepeatExprBean;
import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.scene.schedule.util.DateUtil;
import com.tuya.smart.scene.schedule.widget.DatePicker;
import com.tuya.smart.scene.schedule.widget.RadioGroupView;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;

/**
 * @Description 重复设置页面Activity类
 */
public class RepeatSettingActivity extends BaseActivity {
    private static final String TAG = RepeatSettingActivity.class.getSimpleName();
    /**
     * Request code and extra keys a caller uses to start this screen and to read the edited
     * RepeatExprBean back from its result.
     */
    public static final int REQUEST_CODE_OPEN_REPEAT_SETTING = 512;
    public static final String PARAM_REPEAT = "param_repeat";
    public static final String RESULT_REPEAT = "result_repeat";

    private RepeatExprBean repeatExpr;

    private RadioGroupView modeGroup;
    private RadioGroupView weekGroup;
    private DatePicker datePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_schedule_repeat_setting);
        // The bean must be loaded before initViewValues runs, and the views must be found before
        // bindListeners and initViewValues use them.
        loadRepeatExpr();
        initViews();
        bindListeners();
        initViewValues();
    }

    @Override
    public void onBackPressed() {
        // The mode listener has already set the bean's type, so only the widget matching that type
        // is read back; for example, in type 2 the date picker is ignored.
        int type = repeatExpr.getType();
        switch (type) {
            case 2:
                List<Integer> checkedIndexArray = weekGroup.getCheckedIndexArray();
                repeatExpr.setLoops(getLoopsByCheckedWeekIndexArray(checkedIndexArray));
                break;
            case 1:
            case 3:
                Date selectDate = datePicker.getSelectDate();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(selectDate);
                // Calendar months are zero-based, hence the +1. A pick of the 5th in March gives
                // monthDay "0305" and date equal to the four-digit year followed by "0305".
                String monthDay = DateUtil.holdTwoDigit((calendar.get(Calendar.MONTH) + 1))
                        + DateUtil.holdTwoDigit(calendar.get(Calendar.DAY_OF_MONTH));
                repeatExpr.setDate(calendar.get(Calendar.YEAR) + monthDay);
                //不论选择都直接传monthDay+nowDate
                repeatExpr.setMonthDay(monthDay);
                // nowDate is today's date as yyyyMMdd from DateUtil, recorded at the moment the
                // user leaves the screen.
                repeatExpr.setNowDate(DateUtil.getCurrentDateStr());
                break;
        }
        Intent data = new Intent();
        // The result is set on every exit, both the toolbar back icon and the system back button,
        // so a caller always receives an edited bean with RESULT_OK.
        data.putExtra(RESULT_REPEAT, repeatExpr);
        setResult(RESULT_OK, data);
        ActivityNavigator.finishActivity(this);
    }

    private void loadRepeatExpr() {
        this.repeatExpr = (RepeatExprBean) getIntent().getSerializableExtra(PARAM_REPEAT);

        // A missing bean, or a type of zero or less, becomes the default weekly rule for every day
        // ("1111111") in the device's time zone.
        if (null == repeatExpr || repeatExpr.getType() <= 0) {
            repeatExpr = new RepeatExprBean();
            repeatExpr.setTimezoneId(TimeZone.getDefault().getID());
            repeatExpr.setType(2);
            repeatExpr.setLoops("1111111");
        } else if (null != repeatExpr && (repeatExpr.getType() == 3 || repeatExpr.getType() == 1)) {
            repeatExpr.setTimezoneId(TimeZone.getDefault().getID());
            if (TextUtils.isEmpty(repeatExpr.getLoops())) {
                repeatExpr.setLoops("1111111");
            }
        }
    }

    private void initViews() {
        initToolbar();
        hideTitleBarLine();
        setToolBarColor(ContextCompat.getColor(this, R.color.white));
        setDisplayLeftFirstIcon(ToolbarIcon.BACK_WHITE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                onBackPressed();
            }
        });
        setTitle(getString(R.string.ty_schedule_add_repeat));
        modeGroup = (RadioGroupView) findViewById(R.id.rgv_repeat_mode);
        weekGroup = (RadioGroupView) findViewById(R.id.rgv_week);
        datePicker = (DatePicker) findViewById(R.id.dp_date);
    }

    private void bindListeners() {
        final RadioGroupView modeGroup = this.modeGroup;
        // Maps mode group indexes 0, 1 and 2 to types 1, 2 and 3. initViewValues applies the
        // inverse mapping, so the two must change together.
        final int[] types = new int[]{1, 2, 3};
        modeGroup.setListener(new RadioGroupView.OnItemClickListener() {
            @Override
            public void onItemClick(int index, boolean selectResult) {
                // Only the middle index, weekly, shows the weekday group; the other two modes show
                // the date picker.
                boolean enable = index == 1;
                weekGroup.setVisibility(enable ? View.VISIBLE : View.GONE);
                datePicker.setVisibility(enable ? View.GONE : View.VISIBLE);
                repeatExpr.setType(types[index]);
            }
        });
    }

    private void initViewValues() {
        int type = repeatExpr.getType();

        // Index 1 (weekly) is the fallback for type 2 and for any type other than 1 or 3.
        int index = 1;
        switch (type) {
            case 1: {
                index = 0;
                break;
            }
            case 3: {
                index = 2;
                break;
            }
        }

        modeGroup.check(index);
        boolean enable = index == 1;
        weekGroup.setVisibility(enable ? View.VISIBLE : View.GONE);
        datePicker.setVisibility(enable ? View.GONE : View.VISIBLE);
        // The weekday checks are filled from loops whatever the type, so switching to weekly later
        // shows the stored days.
        weekGroup.setCheckedIndexArray(getCheckedWeekIndexArrayByLoops(repeatExpr.getLoops()));
        Calendar calendar = Calendar.getInstance();
        Date startDate = calendar.getTime();
        // The range runs from now to the day before the same date next year. Opened on the 10th,
        // it ends on the 9th a year later. Opened on the 1st, day 0 rolls back to the last day of
        // the previous month.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        Date endDate = calendar.getTime();
        datePicker.setDateRange(startDate, endDate);
        // A stored date is applied only for non-weekly rules and only in the eight-digit yyyyMMdd
        // form. The calendar is reused after endDate, so only its year, month and day are
        // overwritten.
        if (repeatExpr.getType() != 2 && !TextUtils.isEmpty(repeatExpr.getDate())
                && repeatExpr.getDate().length() == 8) {
            String date = repeatExpr.getDate();
            calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(6)));
            datePicker.setValue(calendar.getTime());
        }
    }

    /**
     * 通过周循环字符串获取选中的线性表
     */
    public List<Integer> getCheckedWeekIndexArrayByLoops(String loops) {
        List<Integer> checkedIndexArray = new ArrayList<>();

        // Any length other than seven yields an empty list, so no weekday ends up checked.
        if (TextUtils.isEmpty(loops) || loops.length() != 7) {
            return checkedIndexArray;
        }

        // Each index is a character position whose flag is '1'. For example, "1010101" gives [0,
        // 2, 4, 6], and position 0 is the character WeekUtil reads as Sunday.
        for (int i = 0; i < loops.length(); i++) {
            if (loops.charAt(i) == '1') {
                checkedIndexArray.add(i);
            }
        }

        return checkedIndexArray;
    }

    /**
     * 通过选中的线性表获取周循环字符串
     */
    public String getLoopsByCheckedWeekIndexArray(List<Integer> checkedIndexArray) {
        StringBuilder builder = new StringBuilder();
        // Inverse of getCheckedWeekIndexArrayByLoops, always seven characters long. For example,
        // [0, 2] gives "1010000", and indexes outside 0–6 are ignored.
        for (int i = 0; i < 7; ++i) {
            builder.append(checkedIndexArray.contains(i) ? "1" : "0");
        }
        return builder.toString();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void initSystemBarColor() {
        int statusBarColor = ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color);
        CommonUtil.initSystemBarColor(this, statusBarColor, true, false);
    }
}
