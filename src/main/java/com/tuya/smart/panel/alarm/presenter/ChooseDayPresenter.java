/*
 * Lets the user toggle weekdays for an alarm's repeat setting. The selection is held as a string
 * of '0'/'1' flags, one per day, in the same order as the day names, Sunday first. initOption must
 * be called with that string before onItemClick or updateAdapter, because both read dayFlags. Each
 * click flips one flag and shows or hides the row's marker view, and goBack returns the final
 * string to the calling activity and finishes it.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

import java.util.ArrayList;

import com.tuya.smart.R;

public class ChooseDayPresenter extends AlarmOptionPresenter {

    private ArrayList<Integer> dayIds;

    /**
     * String resource ids for the day labels, Sunday to Saturday. Index i pairs with character i
     * of dayFlags when both go to the adapter.
     */
    private static final int[] dayNameIds = new int[]{
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday
    };

    private String dayFlags;

    public static final String EXTRA_CHOOSE_DAY = "extra_choose_day";

    private Activity activity;

    public ChooseDayPresenter(Activity activity) {
        super(activity);

        this.activity = activity;
        initDays();
    }


    private void initDays() {
        dayIds = new ArrayList<Integer>();
        for (int i=0;i<7;i++) {
            dayIds.add(dayNameIds[i]);
        }
    }

    @Override
    public void initOption(String options) {
        this.dayFlags = options;
    }

    @Override
    public void onItemClick(View convertView, int position) {
        View view = (View) convertView.getTag();
        // The row's tag holds its marker view. An old '1' means the day was selected, so the
        // marker is hidden; otherwise it is shown, matching the flag after the flip.
        char oldValue = dayFlags.charAt(position);
        view.setVisibility(oldValue == '1' ? View.GONE : View.VISIBLE);

        // Rebuilds the string with only the character at position flipped. For example, "0100000"
        // at position 1 gives "0" + '0' + "00000" = "0000000". The right part is taken up to index
        // 7, so dayFlags must be at least seven characters long.
        String subLeft = dayFlags.substring(0, position);
        String subRight = "";
        if (position < 7) {
            subRight = dayFlags.substring(position + 1, 7);
        }
        dayFlags = subLeft + (oldValue == '1' ? '0' : '1') + subRight;

    }

    @Override
    public void goBack() {
        L.d("ChooseDayPresenter", "option");
        Intent intent = new Intent();
        // The caller reads the updated flag string back under EXTRA_CHOOSE_DAY.
        intent.putExtra(EXTRA_CHOOSE_DAY, dayFlags);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void updateAdapter(AlarmOptionAdapter adapter) {
        adapter.setOptionList(dayIds, dayFlags);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initTitle(Toolbar toolbar) {
        toolbar.setTitle(R.string.repeat);
    }
}
