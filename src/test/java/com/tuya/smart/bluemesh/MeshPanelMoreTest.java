/*
 * Opens the panel settings screen through the panelAction route and checks what its rows do for
 * mesh items. Each test logs in, seeds a node or group in TuyaCloud, and opens the screen with a
 * type and an id passed as query extras. It then taps a row found by its exact title and reads the
 * result from the cloud or from the next started activity.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Mesh settings run the mesh menus: a node's (type 8) firmware check opens the mesh OTA screen, a mesh group's (type 7) edit the mesh group picker. */
@RunWith(RobolectricTestRunner.class)
public class MeshPanelMoreTest {

    /** A mesh node of the seed home's mesh. */
    private static String meshNode() {
        // addDevice is given no devId, so the id the tests use is the one on the record it
        // returns.
        PanelTestSupport.loggedIn();
        JSONObject node = new JSONObject();
        node.put("name", "Mesh bulb");
        node.put("homeId", 1001);
        node.put("meshId", "mesh_1");
        node.put("nodeId", "3");
        node.put("protocol", "blemesh");
        node.put("isOnline", true);
        return TuyaCloud.get().addDevice(node).getString("devId");
    }

    private static PanelMoreActivity open(String extras) {
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        // The extras string is appended to the route's query, so each test supplies the settings
        // type and the device or group id as parameters.
        UrlRouter.execute(panel, "tuyaSmart://panelAction?action=gotoPanelMore&" + extras);
        return Robolectric.buildActivity(PanelMoreActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
    }

    @Test
    public void firmwareCheckOpensTheMeshOtaScreen() {
        String devId = meshNode();
        // An offer of version 2.0.0 for this node is placed in the cloud's ota.offer records
        // before the screen opens.
        JSONObject offer = new JSONObject();
        offer.put("devId", devId);
        offer.put("type", 1);
        offer.put("upgradeStatus", 1);
        offer.put("version", "2.0.0");
        TuyaCloud.get().getRecords("ota.offer").add(offer);

        PanelMoreActivity more = open("extra_panel_more_type=8&extra_panel_dev_id=" + devId);
        assertEquals(MeshOtaUpdateActivity.class.getName(), click(more, "Check for firmware update"));
    }

    @Test
    public void meshGroupEditOpensTheMeshGroupPicker() {
        PanelTestSupport.loggedIn();
        // The group has no members; its meshId and localId are set on the returned record.
        JSONObject group = TuyaCloud.get().createGroup(1001, "Mesh group", "prod_mesh", new java.util.ArrayList<>());
        group.put("meshId", "mesh_1");
        group.put("localId", "8001");
        PanelMoreActivity more = open("extra_panel_more_type=7&extra_panel_group_id=" + group.getLongValue("id"));
        assertEquals(MeshGroupListActivity.class.getName(), click(more, "Group devices"));
    }

    @Test
    public void meshNodeRenamedAndRemovedMeshGroupDismissed() {
        String devId = meshNode();
        PanelMoreActivity more = open("extra_panel_more_type=8&extra_panel_dev_id=" + devId);
        tap(more, "Rename");
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.R.id.et_input)).setText("Hall bulb");
        confirm();
        assertEquals("Hall bulb", TuyaCloud.get().getDevice(devId).getString("name"));
        // Removal also goes through a confirmation dialog, after which the cloud no longer finds
        // the device.
        tap(more, "Remove device");
        confirm();
        assertNull(TuyaCloud.get().findDevice(devId));

        // Unlike the picker test, this group gets no localId before it is dismissed.
        JSONObject group = TuyaCloud.get().createGroup(1001, "Mesh group", "prod_mesh", new java.util.ArrayList<>());
        group.put("meshId", "mesh_1");
        more = open("extra_panel_more_type=7&extra_panel_group_id=" + group.getLongValue("id"));
        tap(more, "Dismiss group");
        confirm();
        assertNull(TuyaCloud.get().findGroup(group.getLongValue("id")));
    }

    /**
     * Confirms the latest dialog and idles so the work it triggers has run before the caller
     * asserts.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.R.id.tv_confirm).performClick();
        PanelTestSupport.idle();
    }

    /** Taps the settings row of that title; the screen it starts. */
    private static String click(PanelMoreActivity more, String title) {
        // If the row starts nothing, getNextStartedActivity returns null and the call on it
        // throws, failing the test.
        tap(more, title);
        return shadowOf(more).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Idles first so the rows exist, then clicks every row that holds a text equal to the title;
     * if nothing matches, nothing is clicked and only the caller's later assertion fails.
     */
    private static void tap(PanelMoreActivity more, String title) {
        PanelTestSupport.idle();
        ViewGroup rows = more.findViewById(R.id.ll_panel_rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (contains(rows.getChildAt(i), title)) {
                rows.getChildAt(i).performClick();
            }
        }
        PanelTestSupport.idle();
    }

    private static boolean contains(android.view.View view, String text) {
        // A TextView matches only on its whole text, other leaf views never match, and groups are
        // searched depth first.
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
