/*
 * Drives the group member chooser against the cloud held by TuyaCloud: a group is created there,
 * the page is opened either through the router's "group" route or directly by intent, and its
 * checkbox rows are clicked and saved. After each step PanelTestSupport.idle() lets queued work
 * finish before assertions read the stored group or the page's state. The first test checks that a
 * saved member reaches the cloud and that a new group's chooser lists only one product's devices.
 * The second checks that saving an unchanged gateway group closes the page without a loading
 * indicator left showing.
 */
package com.tuya.smart.panel.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;
import com.tuya.smart.utils.ProgressUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The "group" route: a group's candidate devices, one checked and saved as a member; a new group's candidates. */
@RunWith(RobolectricTestRunner.class)
public class GroupDeviceListActivityTest {

    @Test
    public void checkedDeviceJoinsTheGroup() {
        // The rows asserted below depend on a device named "Ceiling light" being listed for home
        // 1001 once this login has run.
        PanelTestSupport.loggedIn();
        // An empty group of product prod_light in home 1001; only its generated id is kept for the
        // route and for reading the group back.
        long groupId = TuyaCloud.get().createGroup(1001, "Lights", "prod_light", Collections.emptyList()).getLongValue("id");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        // The route shows nothing itself: it starts an intent from the home activity, which the
        // next two lines take from that activity's shadow and build into a live page.
        UrlRouter.execute(UrlRouter.makeBuilder(home, "group").putExtras(bundle));
        Intent started = shadowOf(home).getNextStartedActivity();
        GroupDeviceListActivity list = Robolectric.buildActivity(GroupDeviceListActivity.class, started).setup().get();
        // The rows are filled by queued work, so they are read only after idling.
        PanelTestSupport.idle();

        LinearLayout rows = list.findViewById(R.id.ll_panel_rows);
        CheckBox light = (CheckBox) rows.getChildAt(0);
        assertTrue(light.getText().toString().startsWith("Ceiling light"));
        // The click toggles the row's check state; only the save click that follows, plus another
        // idle, sends the checked set.
        light.performClick();
        list.findViewById(R.id.btn_group_save).performClick();
        PanelTestSupport.idle();

        // devIds goes from empty to exactly the one checked device, so comparing the serialized
        // array as a string is exact here.
        assertEquals("[\"dev_light_1\"]", TuyaCloud.get().getGroup(groupId).getJSONArray("devIds").toJSONString());
        assertTrue(list.isFinishing());

        // a new group's chooser (a lamp's "Create group") offers the lights only
        GroupDeviceListActivity create = Robolectric.buildActivity(GroupDeviceListActivity.class, new Intent(home, GroupDeviceListActivity.class)
                .putExtra("extra_product_id", "prod_light").putExtra("extra_dev_id", "dev_light_1")).setup().get();
        // The create case passes a product id and a device id instead of a group id, and the page
        // must offer exactly one row, the ceiling light.
        PanelTestSupport.idle();
        LinearLayout offered = create.findViewById(R.id.ll_panel_rows);
        assertEquals(1, offered.getChildCount());
        assertTrue(((CheckBox) offered.getChildAt(0)).getText().toString().startsWith("Ceiling light"));
    }

    @Test
    public void unchangedZigbeeGroupClosesOnSave() {
        PanelTestSupport.loggedIn();
        // Two devices under the same parent zgw that differ only in online state: zon is online
        // and zoff is offline.
        for (String id : new String[]{"zoff", "zon"}) {
            TuyaCloud.get().addDevice(new JSONObject().fluentPut("devId", id).fluentPut("name", id).fluentPut("homeId", 1001)
                    .fluentPut("productId", "prod_light").fluentPut("isOnline", id.equals("zon")).fluentPut("parentId", "zgw"));
        }
        // The members are stored offline-first, so the page's online-first order differs from the
        // stored order that the save compares against.
        long groupId = TuyaCloud.get().createGroup(1001, "Hall", "prod_light", Arrays.asList("zoff", "zon")).getLongValue("id");
        // Sets type, meshId zgw and localId 8001 on the stored group, so it is read back as tied
        // to the gateway zgw.
        TuyaCloud.get().updateGroup(groupId, new JSONObject().fluentPut("type", 2).fluentPut("meshId", "zgw").fluentPut("localId", "8001"));
        GroupDeviceListActivity list = Robolectric.buildActivity(GroupDeviceListActivity.class,
                new Intent(MicroContext.getApplication(), GroupDeviceListActivity.class).putExtra("extra_group_id", groupId)).setup().get();
        PanelTestSupport.idle();

        // the same members, listed online first: saving changes nothing and closes the page
        list.findViewById(R.id.btn_group_save).performClick();
        PanelTestSupport.idle();
        // This is checked after idling, so a request that started and finished would also pass; it
        // only proves that nothing is left loading.
        assertFalse(ProgressUtil.isShowLoading());
        assertTrue(list.isFinishing());
    }
}
