package com.tuya.smart.panel.group.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A Wi-Fi standard group's members: a device of its product checked and saved. */
@RunWith(RobolectricTestRunner.class)
public class GroupWifiDeviceListActivityTest {

    @Test
    public void checkedDeviceIsSavedAsMember() {
        PanelTestSupport.loggedIn();
        long groupId = TuyaCloud.get().createGroup(1001, "Desk", "prod_plug", Collections.emptyList()).getLongValue("id");
        Intent intent = new Intent(MicroContext.getApplication(), GroupWifiDeviceListActivity.class).putExtra("extra_group_id", groupId);
        GroupWifiDeviceListActivity list = Robolectric.buildActivity(GroupWifiDeviceListActivity.class, intent).setup().get();
        PanelTestSupport.idle();

        LinearLayout rows = list.findViewById(R.id.ll_panel_rows);
        CheckBox plug = (CheckBox) rows.getChildAt(0);
        assertEquals(1, rows.getChildCount());
        assertTrue(plug.getText().toString().startsWith("Desk plug") && !plug.isChecked());
        plug.performClick();
        list.findViewById(R.id.btn_group_save).performClick();
        PanelTestSupport.idle();

        assertEquals("[\"dev_plug_1\"]", TuyaCloud.get().getGroup(groupId).getJSONArray("devIds").toJSONString());
        assertTrue(list.isFinishing());
    }
}
