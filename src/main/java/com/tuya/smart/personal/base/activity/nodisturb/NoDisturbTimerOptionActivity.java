/*
 * Shows seven day switches built from the day string passed in. Each switch change is written into
 * a char array. The done button returns that array as a string with RESULT_OK.
 */
package com.tuya.smart.personal.base.activity.nodisturb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.BaseMenuActivity;
import com.tuya.smart.personal.base.presenter.nodisturb.NoDisturbSettingPresenter;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The days a do-not-disturb period repeats, Sunday to Saturday ("1" on, "0" off); done, it
 * returns them as "extra_choose_day".
 */
public class NoDisturbTimerOptionActivity extends BaseMenuActivity {
    private char[] days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.personal_nodisturb_repeat_title);
        String loops = getIntent().getStringExtra(NoDisturbSettingPresenter.EXTRA_ITEM_VALUE);
        // A missing string, or one that is not seven characters long, falls back to all days on;
        // for example, "1000001" turns on only the first and last rows.
        days = (loops == null || loops.length() != 7 ? "1111111" : loops).toCharArray();
        // The array is indexed 0 to 6 below, so it needs at least seven names.
        String[] names = getResources().getStringArray(R.array.personal_week_days);
        List<MenuBean> rows = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            MenuBean row = new MenuBean();
            row.setTitle(names[i]);
            row.setTag(String.valueOf(i));
            row.setSwitchMode(days[i] == '1' ? 1 : 2);
            rows.add(row);
        }
        showRows(rows);
        showBottomButton(R.string.homepage_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("extra_choose_day", new String(days)));
                finish();
            }
        });
    }

    @Override
    protected void onRowSwitch(MenuBean bean, boolean checked) {
        // The tag is the day's index, so each switch edits just its own character of the result
        // string.
        days[Integer.parseInt(bean.getTag())] = checked ? '1' : '0';
    }
}
