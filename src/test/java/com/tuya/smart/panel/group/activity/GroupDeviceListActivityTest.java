package com.tuya.smart.panel.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The "group" route: a group's candidate devices, one checked and saved as a member; a new group's candidates. */
@RunWith(RobolectricTestRunner.class)
public class GroupDeviceListActivityTest {

    @Test
    public void checkedDeviceJoinsTheGroup() {
        PanelTestSupport.loggedIn();
        long groupId = TuyaCloud.get().createGroup(1001, "Lights", "prod_light", Collections.emptyList()).getLongValue("id");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(home, "group").putExtras(bundle));
        Intent started = shadowOf(home).getNextStartedActivity();
        GroupDeviceListActivity list = Robolectric.buildActivity(GroupDeviceListActivity.class, started).setup().get();
        PanelTestSupport.idle();

        LinearLayout rows = list.findViewById(R.id.ll_panel_rows);
        CheckBox light = (CheckBox) rows.getChildAt(0);
        assertTrue(light.getText().toString().startsWith("Ceiling light"));
        light.performClick();
        list.findViewById(R.id.btn_group_save).performClick();
        PanelTestSupport.idle();

        assertEquals("[\"dev_light_1\"]", TuyaCloud.get().getGroup(groupId).getJSONArray("devIds").toJSONString());
        assertTrue(list.isFinishing());

        // a new group's chooser (a lamp's "Create group") offers the lights only
        GroupDeviceListActivity create = Robolectric.buildActivity(GroupDeviceListActivity.class, new Intent(home, GroupDeviceListActivity.class)
                .putExtra("extra_product_id", "prod_light").putExtra("extra_dev_id", "dev_light_1")).setup().get();
        PanelTestSupport.idle();
        LinearLayout offered = create.findViewById(R.id.ll_panel_rows);
        assertEquals(1, offered.getChildCount());
        assertTrue(((CheckBox) offered.getChildAt(0)).getText().toString().startsWith("Ceiling light"));
    }
}
