/*
 * Tests EditScheduleActivity, opened in setUp on the stored Evening schedule sch_2 after a log-in.
 * One test goes to ChooseSceneActivity, moves to the Bedroom room and picks "Reading", passes the
 * chooser's result back by hand and saves. It then checks the cloud record and that the started
 * FamilyHomeActivity selects the Schedule tab. Other tests delete through a confirm dialog, and
 * refuse to save an empty name with a toast, leaving the record's name unchanged.
 */
package com.tuya.smart.scene.schedule.edit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.scene.schedule.choosescene.activity.ChooseSceneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Editing a lighting schedule: its scene chosen among the rooms' light scenes, saved, or deleted. */
@RunWith(RobolectricTestRunner.class)
public class EditScheduleActivityTest {
    /**
     * Opened on sch_2 before every test.
     */
    private EditScheduleActivity edit;

    @Before
    public void openTheEveningSchedule() {
        TuyaCloud.reset(null);
        idle();
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        idle();
        SceneUtil.getHomeId();
        idle();
        // The stored record is turned into the bean the screen takes as its PARAM_SCHEDULE_BEAN
        // extra.
        ScheduleBean evening = TuyaCloud.toBean(schedule("sch_2"), ScheduleBean.class);
        edit = Robolectric.buildActivity(EditScheduleActivity.class,
                new Intent().putExtra(EditScheduleActivity.PARAM_SCHEDULE_BEAN, evening)).setup().get();
        // Lets the screen's startup requests finish before a test reads its views.
        idle();
    }

    @Test
    public void aSceneOfAnotherRoomIsChosenAndSaved() {
        edit.findViewById(R.id.rl_scene_layout).performClick();
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        // The chooser is started with the schedule's current scene code, which it uses to check
        // that scene.
        assertEquals("light_scene_relax", chooser.getStringExtra(ChooseSceneActivity.PARAM_SCENE_CODE));
        // Built separately from the intent edit started, so its result must be delivered to edit
        // by hand below.
        ChooseSceneActivity choose = Robolectric.buildActivity(ChooseSceneActivity.class, chooser).setup().get();
        idle();
        RecyclerView rooms = choose.findViewById(R.id.rv_region_list);
        layout(rooms);
        // The room of the schedule's scene opens with that scene checked.
        View relax = find(rooms, "Relax");
        assertNotNull(relax);
        // The check box in the same row as "Relax" is the one that must be checked.
        assertTrue(((CheckBox) ((View) relax.getParent()).findViewById(R.id.cb_check)).isChecked());

        ((View) find(rooms, "Bedroom").getParent()).performClick();
        // Laid out again because clicking Bedroom changed the rows shown; without it "Reading" may
        // have no view yet.
        layout(rooms);
        ((View) find(rooms, "Reading").getParent()).performClick();
        // Picking a scene finishes the chooser at once.
        assertTrue(choose.isFinishing());
        // receiveResult passes the chooser's result to edit as the answer to the request made with
        // the chooser intent; nothing delivers it automatically.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("Reading", ((TextView) edit.findViewById(R.id.tv_scene_name)).getText().toString());
        assertEquals("Bedroom", ((TextView) edit.findViewById(R.id.tv_region_name)).getText().toString());

        edit.findViewById(R.id.sb_save).performClick();
        idle();
        // Saving stores the new scene code and Bedroom's region id, 2002, in the cloud record.
        assertEquals("light_scene_reading", schedule("sch_2").getString("sceneCode"));
        assertEquals("2002", schedule("sch_2").getString("parentRegionId"));
        // the home opens on the Schedule tab
        ActivityController<FamilyHomeActivity> home = Robolectric.buildActivity(FamilyHomeActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup();
        // The tab bar item whose text is "Schedule" must be the selected one.
        assertTrue(find(home.get().findViewById(R.id.appshell_tab_bar), "Schedule").isSelected());
        // Drives the home activity through pause, stop and destroy after the check, so it is not
        // left resumed.
        home.pause().stop().destroy();
    }

    @Test
    public void deleteAsksThenRemovesTheSchedule() {
        edit.findViewById(R.id.tv_delete).performClick();
        // Lets the confirm dialog appear before it is looked up as the latest dialog.
        idle();
        ((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm")).performClick();
        idle();
        // schedule() returns null here when the code is no longer stored, so a completed delete
        // shows as null.
        assertNull(schedule("sch_2"));
    }

    @Test
    public void aScheduleWithoutANameIsNotSaved() {
        ((TextView) edit.findViewById(R.id.et_name)).setText("");
        // Saving with the name field empty.
        edit.findViewById(R.id.sb_save).performClick();
        idle();
        assertEquals("Enter a name for the schedule", ShadowToast.getTextOfLatestToast());
        // The stored name is still "Evening", so nothing was sent.
        assertEquals("Evening", schedule("sch_2").getString("name"));
    }

    /**
     * Linear search by "code" that returns null when no record matches; the delete test relies on
     * this.
     */
    private static JSONObject schedule(String code) {
        for (JSONObject r : TuyaCloud.get().getRecords("tuya.m.light.schedule")) {
            if (code.equals(r.getString("code"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Lays view out 1080 px wide and at most 4000 px tall, so a RecyclerView creates its rows
     * before they are searched.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * First shown TextView with exactly this text, depth-first, or null; hidden views and views
     * under hidden parents are skipped.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Advances the main-looper clock two seconds, so delayed posts also run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
