/*
 * Keeps the repeat-day choice for a timer condition as a seven-character mask of '0' and '1', one
 * per weekday starting at Sunday to match weekDayRes. initOption must set the mask before
 * onItemClick or updateAdapter use it; each click flips one character and its checkbox, and back
 * returns the mask as the activity result under "extra_choose_day". When the period from the
 * intent equals singleDayPeriod, the last selected day cannot be cleared.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.adapter.TimerOptionAdapter;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

public class ConditionTimerOptionPresenter extends BasePresenter {
    private int effectivePeriod;
    private Activity activity;
    private ArrayList<Integer> dayOptions;
    /**
     * Labels in mask order: index 0 is Sunday, index 6 Saturday.
     */
    private static final int[] weekDayRes = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
    private String chooseDays;
    /**
     * Period value compared with the intent's effective-period extra, which defaults to 0.
     */
    private int singleDayPeriod = 1;

    public ConditionTimerOptionPresenter(Activity activity) {
        this.activity = activity;
        effectivePeriod = this.activity.getIntent().getIntExtra("extra_type_effective_period", 0);
        initDayOptions();
    }

    private void initDayOptions() {
        dayOptions = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dayOptions.add(weekDayRes[i]);
        }
    }

    public boolean tipNeedHide() {
        return effectivePeriod == singleDayPeriod;
    }

    public void initOption(String chooseDays) {
        this.chooseDays = chooseDays;
    }

    public void onItemClick(View view, int position) {
        CheckBoxWithAnim cb = (CheckBoxWithAnim) view.getTag();
        cb.setClickable(false);
        // The mask is read before any change so the guard and the flip both see the old state.
        char isChoosed = chooseDays.charAt(position);
        // 在该生效类型下，不允许取消最后一个选中的日期
        if (effectivePeriod == singleDayPeriod && isChoosed == '1') {
            if (isSingleDaySelected(chooseDays)) {
                ToastUtil.shortToast(activity, R.string.scene_no_repeat_selected);
                return;
            }
        }
        if(isChoosed == '1'){
            cb.setChecked(false, true);
        }else {
            cb.setChecked(true, true);
        }
        String pre = chooseDays.substring(0, position);
        // Rebuilds the mask with one character flipped; e.g. "1000001" and position 0 give
        // "0000001".
        String next = (position<7)?chooseDays.substring(position+1, 7):"";
        char replace = isChoosed == '1' ? '0' : '1';
        chooseDays = pre+replace+next;
    }

    public void updateAdapter(TimerOptionAdapter adapter) {
        adapter.setOptionList(dayOptions, chooseDays);
        adapter.notifyDataSetChanged();
    }

    public void back() {
        Intent intent = new Intent();
        intent.putExtra("extra_choose_day", chooseDays);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Counts '1' characters and is true only for exactly one, e.g. "0010000".
     */
    private boolean isSingleDaySelected(String chooseDays) {
        int selectedCount = 0;
        for (int i = 0; i < chooseDays.length(); i++) {
            char day = chooseDays.charAt(i);
            if (day == '1') {
                selectedCount++;
            }
        }
        return selectedCount == 1;
    }
}
