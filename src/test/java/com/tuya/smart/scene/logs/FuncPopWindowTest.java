/*
 * Tests the second menu button of the schedule tab, hosting the tab's fragment in a bare
 * AppCompatActivity after a log-in. The button opens a popup whose item labels are read in tree
 * order and checked against the expected list. Clicking the "Add schedule" row must start
 * EditScheduleActivity and dismiss the popup. Every step that posts work to the main looper is
 * followed by idle(), so callbacks, fragment loading and click handlers run before the next step
 * reads their result.
 */
package com.tuya.smart.scene.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.schedule.ScheduleTabGetter;
import com.tuya.smart.scene.schedule.edit.activity.EditScheduleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The "+" menu of the schedule tab: what the home's admin may add, each item opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class FuncPopWindowTest {

    @Test
    public void addScheduleOpensTheScheduleEditor() {
        // Done first, and drained by idle(), so whatever the reset queued has run before the
        // log-in starts.
        TuyaCloud.reset(null);
        idle();
        // onError throws, so a refused log-in makes the AssertionError escape from whichever call
        // runs this callback and fails the test; onSuccess needs no body because later steps only
        // need the session to exist.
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
        // setup() takes the activity to resumed, and android.R.id.content then holds the fragment
        // as its content view.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so R.id.iv_menu_second can be found right
        // after the following idle().
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ScheduleTabGetter().getFragment()).commitNow();
        idle();
        home.findViewById(R.id.iv_menu_second).performClick();
        idle();

        // The popup is never looked up by id; the shadow application hands back the most recently
        // shown popup, which is the one the click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View menu = popup.getContentView();
        // The popup's content is not laid out by a real window here, so it is measured at exactly
        // 1080 px wide and at most 2000 px tall, then laid out. Views that create their children
        // during layout only have them after this.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 1080, 2000);
        List<String> items = new ArrayList<>();
        // Labels are collected depth-first in child order, so the expected string also fixes the
        // order of the items.
        texts(menu, items);
        // The seed's user is the home's owner (role 2), so "Add member" is offered too.
        assertEquals("[Add device, Add area, Add lighting scene, Add schedule, Add member]", items.toString());

        ((View) find(menu, "Add schedule").getParent()).performClick();
        // Lets the click handler's posted work run before the started activity is read.
        idle();
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // not return it again.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EditScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!popup.isShowing());
    }

    /**
     * Walks the tree depth-first and appends each TextView's text; a ViewGroup adds only its
     * descendants' texts, and views of any other type add nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text has the same characters as
     * text. contentEquals ignores spans, and null comes back when no view matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
     * Advances the main looper's clock by two seconds and runs every task due in that window,
     * including delayed ones, which a plain idle() would leave queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
