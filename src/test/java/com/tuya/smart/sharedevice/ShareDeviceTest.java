/*
 * Walks the device-sharing screens reached from the "friend", "dev_share_edit" and
 * "group_share_edit" routes. Each next screen is reached by popping the intent the previous one
 * started and building it with open. Before each test the cloud is reset and logged in, and the
 * share helper's home id is set to home 1001. Views are found by position under column, so the
 * assertions depend on the order in each screen's layout. Shares come either from the UI or
 * straight from share, which writes to the cloud's "device.share" records, and results are checked
 * there and in the listed texts.
 */
package com.tuya.smart.sharedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.ui.AddShareDevicesActivity;
import com.tuya.smart.sharedevice.ui.DevShareEditActivity;
import com.tuya.smart.sharedevice.ui.SharedManageActivity;
import com.tuya.smart.sharedevice.ui.UserShareDetailActivity;
import com.tuya.smart.sharedevice.utils.DeviceInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Device sharing from the "friend" route on: share with a person, the share's devices, who a device is shared with. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {
    private static final long MY_HOME = 1001;

    @Before
    public void loggedIn() {
        // Runs pending main-looper work before the cloud is reset and logged in.
        shadowOf(Looper.getMainLooper()).idle();
        TuyaCloud.reset(null);
        TuyaCloud.get().loginWithPassword("demo@example.com", "demo1234");
        DeviceInfoUtil.getInstance().setHomeId(MY_HOME);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Points the given intent itself at page and builds the activity through setup. It then drains
     * the looper so the screen's loads have answered before the test reads it.
     */
    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent.setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
        idle();
        return activity;
    }

    /**
     * Pops the next started intent from the application's shadow, or null when none is left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Goes from the content view to its first child and then to that child's first child. Both
     * must be ViewGroups, or the cast fails.
     */
    private static ViewGroup column(Activity activity) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /**
     * Collects only direct TextView children, in order. Texts nested deeper are not collected.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                out.add(((TextView) child).getText().toString());
            }
        }
        return out;
    }

    /**
     * Makes a share from user "ay1001" ("Demo") in home 1001 to the account, with a fresh cloud
     * id. It appends the share to the records and returns the same object, so tests can change it
     * or read it after the app does.
     */
    private static JSONObject share(String account, String... devIds) {
        JSONObject s = new JSONObject();
        s.put("id", TuyaCloud.get().newId());
        s.put("homeId", MY_HOME);
        s.put("fromUid", "ay1001");
        s.put("fromName", "Demo");
        s.put("toAccount", account);
        // The device ids go into a mutable list, which the add-more test expects to grow.
        s.put("devIds", new JSONArray(new ArrayList<Object>(Arrays.asList((Object[]) devIds))));
        TuyaCloud.get().getRecords("device.share").add(s);
        return s;
    }

    @Test
    public void sharingChosenDevicesWithANewPersonListsTheShare() {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", MY_HOME);
        // The route starts the share manager, whose intent is then popped by nextStarted.
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "friend", bundle);
        SharedManageActivity shares = open(SharedManageActivity.class, nextStarted());
        // Child 2 of the manager's column starts the device picker.
        column(shares).getChildAt(2).performClick();
        AddShareDevicesActivity devices = open(AddShareDevicesActivity.class, nextStarted());
        ViewGroup list = (ViewGroup) column(devices).getChildAt(0);
        ((CheckBox) list.getChildAt(1)).setChecked(true);
        column(devices).getChildAt(1).performClick();
        AddNewPersonShareActivity person = open(AddNewPersonShareActivity.class, nextStarted());
        ((EditText) column(person).getChildAt(1)).setText("friend@example.com");
        // In the person screen, child 1 is the account field and child 3 sends the share.
        column(person).getChildAt(3).performClick();
        idle();
        // The UI's share is the first record, since the reset left none.
        JSONObject sent = TuyaCloud.get().getRecords("device.share").get(0);
        assertEquals("friend@example.com", sent.getString("toAccount"));
        assertEquals("[\"dev_plug_1\"]", sent.getJSONArray("devIds").toJSONString());
        // Both pickers finish once the share is sent. The manager stays open and lists the new
        // account under child 1.
        assertTrue(person.isFinishing());
        assertTrue(devices.isFinishing());
        assertFalse(shares.isFinishing());
        assertEquals(Arrays.asList("friend@example.com"), texts((ViewGroup) column(shares).getChildAt(1)));
    }

    @Test
    public void aShareShowsItsDevicesAndAddsMore() {
        JSONObject s = share("friend@example.com", "dev_light_1");
        // Opens the share detail directly, keyed by the share's id.
        UserShareDetailActivity detail = open(UserShareDetailActivity.class, new Intent().putExtra("intent_share_relation_id", s.getLongValue("id")));
        // Each device row reads the device name and its room, joined by a middle dot.
        assertEquals(Arrays.asList("Ceiling light · Living room"), texts((ViewGroup) column(detail).getChildAt(3)));
        column(detail).getChildAt(4).performClick();
        AddShareDevicesActivity devices = open(AddShareDevicesActivity.class, nextStarted());
        ViewGroup list = (ViewGroup) column(devices).getChildAt(0);
        // The picker shows six entries. Checking entry 0 here appends dev_plug_1 after the light
        // that is already shared.
        assertEquals(6, list.getChildCount());
        ((CheckBox) list.getChildAt(0)).setChecked(true);
        column(devices).getChildAt(1).performClick();
        idle();
        // The assertion reads s itself, so the app must have updated the stored record's devIds.
        assertEquals("[\"dev_light_1\",\"dev_plug_1\"]", s.getJSONArray("devIds").toJSONString());
    }

    @Test
    public void devShareEditRouteListsWhoTheDeviceIsSharedWith() {
        share("friend@example.com", "dev_light_1");
        share("other@example.com", "dev_plug_1");
        Bundle bundle = new Bundle();
        bundle.putString("intent_devid", "dev_light_1");
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "dev_share_edit", bundle);
        DevShareEditActivity edit = open(DevShareEditActivity.class, nextStarted());
        // Only the share whose devIds hold dev_light_1 is listed, not the other account's share.
        assertEquals(Arrays.asList("friend@example.com"), texts((ViewGroup) column(edit).getChildAt(0)));
    }

    @Test
    public void aReceivedShareListsItsSharerAndLongPressRemovesIt() {
        // Turns the share into an incoming one: addressed to the logged-in account and sent by
        // another user.
        JSONObject s = share("demo@example.com", "dev_light_1");
        s.put("fromUid", "ay2002");
        s.put("fromName", "Ann");
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", MY_HOME);
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "friend", bundle);
        SharedManageActivity shares = open(SharedManageActivity.class, nextStarted());
        // Child 4 of the manager's column lists received shares by sharer name.
        ViewGroup received = (ViewGroup) column(shares).getChildAt(4);
        assertEquals(Arrays.asList("Ann"), texts(received));
        received.getChildAt(0).performLongClick();
        // Confirm is clicked on the latest dialog twice before the removal is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertTrue(TuyaCloud.get().getRecords("device.share").isEmpty());
        // An empty list shows the single text "None".
        assertEquals(Arrays.asList("None"), texts(received));
    }

    @Test
    public void groupShareEditRouteSharesTheGroupAndEndsTheShare() {
        Bundle bundle = new Bundle();
        // The group id is given as a string here and as a long in the last test.
        bundle.putString("intent_groupid", "7001");
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "group_share_edit", bundle);
        DevShareEditActivity edit = open(DevShareEditActivity.class, nextStarted());
        ViewGroup users = (ViewGroup) column(edit).getChildAt(0);
        column(edit).getChildAt(1).performClick();
        AddNewPersonShareActivity person = open(AddNewPersonShareActivity.class, nextStarted());
        ((EditText) column(person).getChildAt(1)).setText("friend@example.com");
        column(person).getChildAt(3).performClick();
        idle();
        assertTrue(person.isFinishing());
        // The person screen was started for a result. That result is delivered by hand as
        // RESULT_OK, and afterwards the editor must list the new account.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("friend@example.com"), texts(users));
        users.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(Arrays.asList("None"), texts(users));
    }

    @Test
    public void aGroupsShareListThatFailsToLoadLeavesNoLoadingView() {
        TuyaCloud.get().logout();
        // Logged out, so loading the group's share list fails.
        open(DevShareEditActivity.class, new Intent().putExtra("intent_groupid", 7001L));
        // After the failed load, ShadowDialog must report no latest dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
