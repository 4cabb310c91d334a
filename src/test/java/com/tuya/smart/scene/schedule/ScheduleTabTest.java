/*
 * Tests the schedule tab: setUp logs in and hosts the fragment from ScheduleTabGetter in Home, a
 * PortraitBaseActivity, after which the tests read the visible texts. They check the listed
 * schedules, the row switch that enables "Evening" (code sch_2) in the cloud record, the switch
 * flipping back when that record is gone, and the area filter surviving a reload posted on the
 * event bus. Cloud records are read and changed through
 * TuyaCloud.get().getRecords("tuya.m.light.schedule"). Only views that are shown count as text, so
 * hidden rows do not affect the checks.
 */
package com.tuya.smart.scene.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.schedule.widget.Switcher;
import com.tuya.smart.scene.base.event.model.ScheduleChangeModel;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PortraitBaseActivity;

import java.util.ArrayList;
import java.util.List;

/** The schedule tab of the home screen lists the home's light schedules and turns them on and off. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTabTest {
    /** The home screen's type (FamilyHomeActivity is a PortraitBaseActivity), which the area filter needs. */
    public static class Home extends PortraitBaseActivity {
    }

    /**
     * Set in setUp before every test; the tests find the tab's views through its decor view.
     */
    private Home home;

    @Before
    public void openScheduleTab() {
        TuyaCloud.reset(null);
        // What the start left pending (a logged-out start asks for a log-in) runs before the log-in.
        shadowOf(Looper.getMainLooper()).idle();
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        // Runs the log-in's callbacks before the fragment is created.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's fragment as the home screen gets it from the getter that tab_config.json names.
        home = Robolectric.buildActivity(Home.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ScheduleTabGetter().getFragment()).commitNow();
        // Lets the fragment's list load and bind before a test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheStoredSchedules() {
        List<String> texts = new ArrayList<>();
        // Only shown TextViews are collected, so the list reflects what is visible.
        collectTexts(home.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("My Home"));
        assertTrue(texts.toString(), texts.contains("Wake up"));
        // Times show in the 12-hour form with AM/PM, joined by "-" and followed by the repeat
        // days, or by "Every day" as in the Evening row.
        assertTrue(texts.toString(), texts.contains("07:00 AM-08:30 AM Mon Tue Wed Thu Fri"));
        assertTrue(texts.toString(), texts.contains("Bedroom"));
        assertTrue(texts.toString(), texts.contains("Evening"));
        assertTrue(texts.toString(), texts.contains("07:00 PM-11:00 PM Every day"));
    }

    @Test
    public void switchTurnsAScheduleOnInTheCloud() {
        TextView evening = findText(home.getWindow().getDecorView(), "Evening");
        // The switch is looked up inside the row that holds the "Evening" text, so it is that
        // schedule's switch.
        View row = (View) evening.getParent();
        row.findViewById(R.id.fl_switcher_hot_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The row's selected state and the cloud's enabled flag, 1, must agree after the click.
        assertTrue(row.isSelected());
        assertEquals(1, schedule("sch_2").getIntValue("enabled"));
    }

    @Test
    public void switchFlipsBackWhenTheCloudRefuses() {
        TextView evening = findText(home.getWindow().getDecorView(), "Evening");
        View row = (View) evening.getParent();
        // Deleted elsewhere after the list loaded: enabling it fails.
        TuyaCloud.get().getRecords("tuya.m.light.schedule").remove(schedule("sch_2"));
        row.findViewById(R.id.fl_switcher_hot_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The failure leaves the row unselected and its Switcher closed again.
        assertFalse(row.isSelected());
        assertFalse(((Switcher) row.findViewById(R.id.switcher)).isOpen());
    }

    @Test
    public void theAreaFilterKeepsOneRoomsSchedules() {
        // The first menu button opens the area filter as a popup, read back as the latest popup
        // window.
        home.findViewById(R.id.iv_menu_first).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rooms = popup.findViewById(R.id.rv_filter_list);
        // The room list is measured and laid out by hand so that its rows, including "Bedroom",
        // exist before one is clicked.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rooms.layout(0, 0, 1080, 2000);
        ((View) findText(rooms, "Bedroom").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A change elsewhere reloads the same area.
        TuyaSdk.getEventBus().post(new ScheduleChangeModel());
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        collectTexts(home.getWindow().getDecorView(), texts);
        // After the reload, only Bedroom's "Wake up" remains; "Evening" stays filtered out.
        assertTrue(texts.toString(), texts.contains("Wake up"));
        assertFalse(texts.toString(), texts.contains("Evening"));
    }

    /**
     * Linear search by "code" through the stored schedule records; a missing code throws instead
     * of returning null.
     */
    private static JSONObject schedule(String code) {
        for (JSONObject r : TuyaCloud.get().getRecords("tuya.m.light.schedule")) {
            if (code.equals(r.getString("code"))) {
                return r;
            }
        }
        throw new AssertionError("no schedule " + code);
    }

    /**
     * Depth-first search for the first shown TextView with exactly this text, or null. isShown
     * skips views that are hidden themselves or whose ancestors are hidden.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Appends the text of every shown TextView, depth-first in child order; String.valueOf keeps a
     * null text from throwing.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
