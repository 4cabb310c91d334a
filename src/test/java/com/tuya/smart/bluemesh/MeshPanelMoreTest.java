package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A mesh node's settings (more type 8) run the mesh menu: its firmware check opens the mesh OTA screen. */
@RunWith(RobolectricTestRunner.class)
public class MeshPanelMoreTest {

    @Test
    public void firmwareCheckOpensTheMeshOtaScreen() {
        PanelTestSupport.loggedIn();
        JSONObject node = new JSONObject();
        node.put("name", "Mesh bulb");
        node.put("homeId", 1001);
        node.put("meshId", "mesh_1");
        node.put("nodeId", "3");
        node.put("protocol", "blemesh");
        node.put("isOnline", true);
        String devId = TuyaCloud.get().addDevice(node).getString("devId");
        JSONObject offer = new JSONObject();
        offer.put("devId", devId);
        offer.put("type", 1);
        offer.put("upgradeStatus", 1);
        offer.put("version", "2.0.0");
        TuyaCloud.get().getRecords("ota.offer").add(offer);

        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(panel, "tuyaSmart://panelAction?action=gotoPanelMore&extra_panel_more_type=8&extra_panel_dev_id=" + devId);
        Intent next = shadowOf(panel).getNextStartedActivity();
        PanelMoreActivity more = Robolectric.buildActivity(PanelMoreActivity.class, next).setup().get();
        PanelTestSupport.idle();
        ViewGroup rows = more.findViewById(R.id.ll_panel_rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (contains(rows.getChildAt(i), "Check for firmware update")) {
                rows.getChildAt(i).performClick();
            }
        }
        PanelTestSupport.idle();
        assertEquals(MeshOtaUpdateActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean contains(android.view.View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
