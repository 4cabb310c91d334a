/*
 * Opens the repeat screen with a rule checked Monday to Friday, unchecks one day, leaves with back
 * and reads the rule the screen returns. With Sunday first, "0111110" has Monday in position 1.
 */
package com.tuya.smart.scene.schedule.repeat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.scene.schedule.RepeatExprBean;
import com.tuya.smart.scene.schedule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The repeat screen hands back the week days that the user leaves checked (loops, Sunday first). */
@RunWith(RobolectricTestRunner.class)
public class RepeatSettingActivityTest {

    @Test
    public void uncheckingAWeekDayGivesItsLoopsBack() {
        RepeatExprBean weekdays = new RepeatExprBean();
        weekdays.setType(2);
        weekdays.setLoops("0111110");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepeatSettingActivity.class)
                .putExtra(RepeatSettingActivity.PARAM_REPEAT, weekdays);
        RepeatSettingActivity activity = Robolectric.buildActivity(RepeatSettingActivity.class, intent).setup().get();

        RecyclerView week = activity.findViewById(R.id.rgv_week).findViewById(R.id.rv_list);
        // Position 1 is Monday, since position 0 is Sunday. Unchecking it turns "0111110" into
        // "0011110".
        View monday = week.getLayoutManager().findViewByPosition(1);
        monday.performClick();
        // Idling the main looper runs any work the click posted, so the change is in place before
        // back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // Back is what makes the screen set its result. The result code and intent are then read
        // from the shadow.
        activity.onBackPressed();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        RepeatExprBean result = (RepeatExprBean) shadow.getResultIntent().getSerializableExtra(RepeatSettingActivity.RESULT_REPEAT);
        // The type goes in as 2 and must come back unchanged. Only the loops string differs.
        assertEquals(2, result.getType());
        assertEquals("0011110", result.getLoops());
    }
}
