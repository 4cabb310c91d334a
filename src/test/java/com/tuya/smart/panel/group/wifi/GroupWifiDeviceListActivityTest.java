/*
 * Follows the path a Wi-Fi standard group takes to its member editor. The panel-action route opens
 * the panel settings page, its "Group devices" row is found by text and clicked, and the intent it
 * starts is built into the member list page. There a device of the group's product is checked and
 * saved, and the cloud group must then hold it. Both controllers are destroyed at the end so the
 * activities do not outlive the test.
 */
package com.tuya.smart.panel.group.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** A Wi-Fi standard light group's members, edited from the group's settings: a device of its product checked and saved. */
@RunWith(RobolectricTestRunner.class)
public class GroupWifiDeviceListActivityTest {

    /**
     * Depth-first search for the first TextView whose text equals the given string, starting with
     * the view itself; it returns null when nothing matches. A view that is not a ViewGroup ends
     * the loop at once, because the instanceof test is part of the loop condition.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void checkedDeviceIsSavedAsMember() {
        PanelTestSupport.loggedIn();
        JSONObject group = TuyaCloud.get().createGroup(1001, "Desk lights", "prod_light", Collections.emptyList());
        // The standard flag is set on the object createGroup returned, before any page is opened.
        group.put("standard", true);
        long groupId = group.getLongValue("id");
        // The group panel's more button (RNGroupPanelPresenter.gotoMoreActivity)
        Bundle b = new Bundle();
        // These are the extras the group panel's more button sends: an action name, followed by
        // the device and group ids and the display name.
        b.putString("action", "gotoPanelMore");
        b.putInt("extra_panel_more_type", 3);
        b.putString("extra_panel_dev_id", "dev_light_1");
        b.putLong("extra_panel_group_id", groupId);
        b.putString("extra_panel_name", "Desk lights");
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "panelAction", b));
        ActivityController<PanelMoreActivity> settings = Robolectric.buildActivity(PanelMoreActivity.class,
                shadowOf(MicroContext.getApplication()).getNextStartedActivity()).setup();
        // The label found by text may be nested in the row. If the search returns null, the walk
        // up on the next line throws a NullPointerException and the test fails.
        View edit = find(settings.get().findViewById(R.id.ll_panel_rows), "Group devices");
        while (!edit.hasOnClickListeners()) edit = (View) edit.getParent();
        // The click is made on the first ancestor that has a click listener, since the clickable
        // row is a parent of the label.
        edit.performClick();
        // The row starts the editor from the settings activity, so that activity's shadow, not the
        // application's, holds the intent.
        Intent opened = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(GroupWifiDeviceListActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<GroupWifiDeviceListActivity> page = Robolectric.buildActivity(GroupWifiDeviceListActivity.class, opened).setup();
        GroupWifiDeviceListActivity list = page.get();
        PanelTestSupport.idle();

        LinearLayout rows = list.findViewById(R.id.ll_panel_rows);
        CheckBox light = (CheckBox) rows.getChildAt(0);
        // The group starts empty, so the single row of its product must begin unchecked.
        assertEquals(1, rows.getChildCount());
        assertTrue(light.getText().toString().startsWith("Ceiling light") && !light.isChecked());
        light.performClick();
        // Saving without a second idle would leave the cloud unchanged when devIds is read.
        list.findViewById(R.id.btn_group_save).performClick();
        PanelTestSupport.idle();

        assertEquals("[\"dev_light_1\"]", TuyaCloud.get().getGroup(groupId).getJSONArray("devIds").toJSONString());
        assertTrue(list.isFinishing());
        // The editor is destroyed before the settings page it was opened from.
        page.destroy();
        settings.destroy();
    }
}
