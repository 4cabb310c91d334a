/*
 * Opens PanelMoreActivity for dev_plug_1 before each test and follows its rows into the base
 * information, firmware update and room picker screens. A row is a direct child of ll_panel_rows
 * whose texts, gathered from all of its descendant TextViews, include the title. Results are
 * checked against TuyaCloud's device and offer records and against what the next screen shows.
 */
package com.tuya.smart.panel.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A panel's settings: the device's base information, and moving it to another room. */
@RunWith(RobolectricTestRunner.class)
public class PanelMoreActivityTest {
    private PanelMoreActivity more;

    @Before
    public void openMore() {
        PanelTestSupport.loggedIn();
        Intent intent = new Intent(MicroContext.getApplication(), PanelMoreActivity.class)
                .putExtra("extra_panel_dev_id", "dev_plug_1").putExtra("extra_panel_name", "Desk plug");
        more = Robolectric.buildActivity(PanelMoreActivity.class, intent).setup().get();
    }

    /**
     * Throws an AssertionError naming the title when no row matches. List.contains compares whole
     * strings, so a row matches only when one of its TextViews equals the title exactly.
     */
    private static View row(android.app.Activity activity, String title) {
        ViewGroup rows = activity.findViewById(R.id.ll_panel_rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(title)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Pre-order text of every TextView under the view, the view itself included.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void baseInformationShowsTheDeviceNetwork() {
        row(more, "Device information").performClick();
        DevBaseInfoActivity info = Robolectric.buildActivity(DevBaseInfoActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        PanelTestSupport.idle();
        List<String> shown = texts(info.findViewById(R.id.ll_panel_rows));
        // The device id and its network details must all appear; on failure the message lists
        // everything that was shown.
        assertTrue(shown.toString(), shown.contains("dev_plug_1") && shown.contains("192.168.1.22") && shown.contains("10:d5:61:00:00:02"));
    }

    @Test
    public void firmwareRowOpensTheOfferedUpdate() {
        // An update offer from 1.0.0 to 1.1.0 is stored in ota.offer before the row is clicked.
        // The row must then start OtaUpdateActivity with that offer in its upgrade_info extra.
        TuyaCloud.get().getRecords("ota.offer").add(com.alibaba.fastjson.JSON.parseObject(
                "{devId:'dev_plug_1',type:0,upgradeStatus:1,version:'1.1.0',currentVersion:'1.0.0'}"));
        row(more, "Check for firmware update").performClick();
        PanelTestSupport.idle();
        Intent update = shadowOf(more).getNextStartedActivity();
        assertEquals(com.tuya.smart.panel.newota.activity.OtaUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getStringExtra("upgrade_info").contains("1.1.0"));
    }

    @Test
    public void roomChoiceMovesTheDevice() {
        row(more, "Room").performClick();
        Intent pick = shadowOf(more).getNextStartedActivity();
        ConfigPositionActivity rooms = Robolectric.buildActivity(ConfigPositionActivity.class, pick).setup().get();
        PanelTestSupport.idle();
        row(rooms, "Living room").performClick();
        PanelTestSupport.idle();
        // Choosing Living room must set the device's roomId to 2001 and close the picker.
        assertEquals(2001L, TuyaCloud.get().getDevice("dev_plug_1").getLongValue("roomId"));
        assertTrue(rooms.isFinishing());

        // back on the settings, the picker opens again on the new room
        shadowOf(more).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        // The reply was delivered against the original pick Intent, so the settings screen handles
        // it as the room picker's result.
        row(more, "Room").performClick();
        ConfigPositionActivity again = Robolectric.buildActivity(ConfigPositionActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        PanelTestSupport.idle();
        // The Living room row must now carry the panel_selected text.
        assertTrue(texts(row(again, "Living room")).contains(again.getString(R.string.panel_selected)));
    }
}
