/*
 * Checks the Zigbee controller group page. A gateway, a wall switch and a lamp are put in the
 * cloud, a group bound to the gateway is created, and the page is opened for the switch with the
 * group's local id and its numeric id as extras. Checking the lamp and saving must update both the
 * cloud group's member list and the record stored under "zigbee.controller.group".
 */
package com.tuya.smart.panel.group.gateway.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A Zigbee controller's gateway group: a checked lamp joins it on the gateway and the list is saved. */
@RunWith(RobolectricTestRunner.class)
public class ZigbeeControllerGroupActivityTest {

    /**
     * Adds an online prod_light device to home 1001. meshId copies parentId, so the gateway's
     * children share its mesh and the gateway itself gets null for both.
     */
    private static void device(String devId, String name, String parentId) {
        JSONObject d = new JSONObject();
        d.put("devId", devId);
        d.put("name", name);
        d.put("homeId", 1001);
        d.put("productId", "prod_light");
        d.put("isOnline", true);
        d.put("parentId", parentId);
        d.put("meshId", parentId);
        TuyaCloud.get().addDevice(d);
    }

    @Test
    public void checkedLampJoinsTheControllersGroup() {
        PanelTestSupport.loggedIn();
        device("zgw", "Gateway", null);
        device("zswitch", "Wall switch", "zgw");
        device("zlamp", "Hall lamp", "zgw");
        long groupId = TuyaCloud.get().createGroup(1001, "Hall", "prod_light", Collections.emptyList()).getLongValue("id");
        TuyaCloud.get().updateGroup(groupId, new JSONObject().fluentPut("meshId", "zgw").fluentPut("localId", "8001"));

        // extra_gw_id carries the group's localId 8001, not the gateway's devId, and
        // extra_category_id is the numeric group id passed as a string.
        Intent intent = new Intent(MicroContext.getApplication(), ZigbeeControllerGroupActivity.class)
                .putExtra("extra_dev_id", "zswitch").putExtra("extra_gw_id", "8001").putExtra("extra_category_id", String.valueOf(groupId));
        ZigbeeControllerGroupActivity list = Robolectric.buildActivity(ZigbeeControllerGroupActivity.class, intent).setup().get();
        PanelTestSupport.idle();

        LinearLayout rows = list.findViewById(R.id.ll_panel_rows);
        // Only the lamp is offered: neither the gateway nor the switch the page was opened for
        // appears as a row.
        assertEquals(1, rows.getChildCount());
        CheckBox lamp = (CheckBox) rows.getChildAt(0);
        assertEquals("Hall lamp", lamp.getText().toString());
        lamp.performClick();
        list.findViewById(R.id.btn_group_save).performClick();
        PanelTestSupport.idle();

        // The cloud group ends up holding the checked lamp and the controller switch, in that
        // order.
        assertEquals("[\"zlamp\",\"zswitch\"]", TuyaCloud.get().getGroup(groupId).getJSONArray("devIds").toJSONString());
        // The record sent for the controller lists only the lamp the user checked, not the switch
        // itself.
        assertEquals("[\"zlamp\"]", TuyaCloud.get().getRecords("zigbee.controller.group").get(0).getJSONArray("devIds").toJSONString());
        assertTrue(list.isFinishing());
    }
}
