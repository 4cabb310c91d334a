/*
 * Drives the feedback, message-centre and push-setting screens through their routes with
 * Robolectric after the shared log-in, and checks both what the screens show and what the fake
 * cloud or the preference cache has recorded. Each test opens a route from a bare activity, moves
 * on to the screens it starts with the helpers imported from PersonalCentreTest, and runs the main
 * looper wherever a screen waits on the cloud.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.personal.PersonalCentreTest.idle;
import static com.tuya.smart.personal.PersonalCentreTest.next;
import static com.tuya.smart.personal.PersonalCentreTest.open;
import static com.tuya.smart.personal.PersonalCentreTest.row;
import static com.tuya.smart.personal.PersonalCentreTest.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.PreferenceCache;

/**
 * Feedback, the message centre, push switches and do-not-disturb, from their routes.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalMessagesTest {
    /**
     * A plain set-up activity used only as the context that routes are opened from.
     */
    private Activity from;

    @Before
    public void loggedIn() {
        // Reuses PersonalCentreTest's log-in by calling its set-up method on a fresh instance, so
        // both classes start from the same account state.
        new PersonalCentreTest().loggedIn();
        from = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void feedbackSentShowsInItsTalk() {
        Activity help = open(from, "helpCenter");
        help.findViewById(R.id.btn_menu_bottom).performClick();
        Activity types = next(help);
        row(types, "The app").performClick();
        Activity add = next(types);

        // Sending with the message field still empty must stop at a toast and open nothing.
        add.findViewById(R.id.btn_feedback_send).performClick();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_feedback_message)).setText("The lamp flickers");
        add.findViewById(R.id.btn_feedback_send).performClick();
        // The send waits on the cloud, so the looper runs before the next screen is looked for.
        idle();
        Activity talk = next(add);
        row(talk, "The lamp flickers");
        // Opening the help centre again must list the same feedback, which shows it was stored and
        // not only displayed.
        row(open(from, "helpCenter"), "The lamp flickers");
    }

    @Test
    public void messageCentreShowsAlarmsMarksThemReadAndDeletesOne() {
        Activity centre = open(from, "messageCenter");
        // The unread dot must be visible before the alarms are opened, so the later check on
        // hasNotRead shows that opening them changed it.
        assertEquals(View.VISIBLE, row(centre, "Alarms").findViewById(R.id.iv_menu_dot).getVisibility());
        row(centre, "Alarms").performClick();
        idle();
        row(centre, "Desk plug went offline");
        assertFalse(TuyaCloud.get().getMessages().get(0).getBooleanValue("hasNotRead"));

        // A long click on the row deletes it; after the looper runs, the cloud's list is empty and
        // the screen falls back to its empty row.
        row(centre, "Desk plug went offline").performLongClick();
        idle();
        assertTrue(TuyaCloud.get().getMessages().isEmpty());
        row(centre, "No messages");
    }

    @Test
    public void pushSwitchesAndDoNotDisturbReachTheCloud() {
        Activity push = open(from, "push_setting");
        toggle(push, "Alarms");
        // The default passed is true, so the assertion passes only if the switch actually stored
        // false.
        assertFalse(PreferenceCache.getBoolean("nodisturb_switch_alarm", true));
        // Switches alarms back on so the stored preference ends as it started.
        toggle(push, "Alarms");

        row(push, "Do not disturb").performClick();
        Activity dnd = next(push);
        toggle(dnd, "Do not disturb");
        // The first record under nodisturb.switch must carry open = true.
        assertEquals(Boolean.TRUE, TuyaCloud.get().getRecords("nodisturb.switch").get(0).getBoolean("open"));

        dnd.findViewById(R.id.btn_menu_bottom).performClick();
        Activity period = next(dnd);
        // Saving without editing anything sends the screen's preset period, which the following
        // asserts read back as start 22:00 and loops 1111111.
        period.findViewById(R.id.btn_nodisturb_save).performClick();
        idle();
        assertTrue(period.isFinishing());
        List<JSONObject> periods = TuyaCloud.get().getRecords("tuya.m.device.alarm.nodisturb");
        assertEquals("22:00", periods.get(0).getString("startTime"));
        assertEquals("1111111", periods.get(0).getString("loops"));
        // The period screen's result is handed to the switch screen by hand, and the looper runs
        // so the screen can show the new period row.
        shadowOf(dnd).receiveResult(period.getIntent(), Activity.RESULT_OK, null);
        idle();
        row(dnd, "22:00 - 07:00");
    }
}
