/*
 * Drives the mesh group pickers against TuyaCloud: each test resets the cloud, logs in, seeds mesh
 * devices, opens a picker, taps rows and save, then reads the group back from the cloud. The first
 * test edits an existing group through the meshGroupEdit route; the second creates a SIG group and
 * names it in a dialog. Main-looper idles between steps let queued work run before each assertion.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The route meshGroupEdit: the mesh group's devices and the others; adding one and saving changes the group in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class MeshGroupEditTest {

    @Test
    public void addsADeviceToTheMeshGroup() {
        TuyaCloud.reset(null);
        shadowOf(Looper.getMainLooper()).idle();
        // onError throws, so a failed login fails the test at this point.
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        // The returned home id is unused; the call asks the family service for the current home,
        // and the idle after it lets that finish before devices are seeded.
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
        shadowOf(Looper.getMainLooper()).idle();
        // For n = "1" this seeds dev_mesh_1, named Mesh lamp 1, with nodeId "01"; n = "2" gives
        // the matching "02" node, both online in mesh_1 of home 1001.
        for (String n : Arrays.asList("1", "2")) {
            TuyaCloud.get().addDevice(JSON.parseObject("{\"devId\":\"dev_mesh_" + n + "\",\"name\":\"Mesh lamp " + n + "\",\"homeId\":1001,"
                    + "\"productId\":\"prod_mesh\",\"category\":\"0101\",\"meshId\":\"mesh_1\",\"nodeId\":\"0" + n + "\",\"protocol\":\"blemesh\",\"isOnline\":true}"));
        }
        // Only dev_mesh_1 starts as a member, so the picker should show lamp 1 selected and lamp 2
        // unselected.
        JSONObject group = TuyaCloud.get().createGroup(1001, "Mesh group", "prod_mesh", Arrays.asList("dev_mesh_1"));
        group.put("meshId", "mesh_1");
        group.put("localId", "8001");
        group.put("category", "0101");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "prod_mesh");
        bundle.putString("meshId", "mesh_1");
        // The group id tells the picker which group to edit; vendorId carries the same "0101" as
        // the group's category.
        bundle.putLong("groupId", group.getLongValue("id"));
        bundle.putString("vendorId", "0101");
        UrlRouter.execute(UrlRouter.makeBuilder(from, "meshGroupEdit", bundle));
        // The picker is built from the intent the router started, so it receives the Bundle
        // extras.
        MeshGroupListActivity picker = Robolectric.buildActivity(MeshGroupListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Mesh lamp 1]", names(picker.findViewById(R.id.ll_group_selected)).toString());
        assertEquals("[Mesh lamp 2]", names(picker.findViewById(R.id.ll_group_unselected)).toString());

        ((ViewGroup) picker.findViewById(R.id.ll_group_unselected)).getChildAt(0).findViewById(R.id.tv_device_action).performClick();
        // Tapping the action of the only unselected row moves lamp 2 into the selected list, after
        // lamp 1.
        assertEquals("[Mesh lamp 1, Mesh lamp 2]", names(picker.findViewById(R.id.ll_group_selected)).toString());
        picker.findViewById(com.tuya.smart.R.id.toolbar_right_save).performClick();
        // idleFor also runs tasks scheduled up to two seconds ahead, which a plain idle would
        // leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Both ids are now stored on the cloud group, with dev_mesh_1 first.
        assertEquals("[\"dev_mesh_1\",\"dev_mesh_2\"]", TuyaCloud.get().getGroup(group.getLongValue("id")).getJSONArray("devIds").toJSONString());
        assertTrue(picker.isFinishing());
    }

    /** A new SIG mesh group: its devices are the product's, a free group address comes from the cloud, and the user names it. */
    @Test
    public void makesANewSigMeshGroup() {
        TuyaCloud.reset(null);
        shadowOf(Looper.getMainLooper()).idle();
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
        shadowOf(Looper.getMainLooper()).idle();
        TuyaCloud.get().addDevice(JSON.parseObject("{\"devId\":\"dev_sig_1\",\"name\":\"SIG lamp\",\"homeId\":1001,\"productId\":\"prod_sig\","
                + "\"category\":\"0101\",\"meshId\":\"sig_1\",\"parentId\":\"sig_1\",\"nodeId\":\"01\",\"protocol\":\"sigmesh\",\"isOnline\":true}"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // startAdd gets no group id, only product, mesh and category, so the picker builds a group
        // that is not yet in the cloud.
        SigMeshGroupListActivity.startAdd(from, "prod_sig", "sig_1", "0101");
        SigMeshGroupListActivity picker = Robolectric.buildActivity(SigMeshGroupListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) picker.findViewById(R.id.ll_group_unselected)).getChildAt(0).findViewById(R.id.tv_device_action).performClick();
        // Saving a new group opens a naming dialog first, which is read below as the latest
        // dialog.
        picker.findViewById(com.tuya.smart.R.id.toolbar_right_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog name = ShadowDialog.getLatestDialog();
        assertEquals("BLE Mesh Group 1", ((TextView) name.findViewById(com.tuya.smart.R.id.et_input)).getText().toString());
        name.findViewById(com.tuya.smart.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        JSONObject made = TuyaCloud.get().getGroups(1001).get(0);
        // Name, localId and device ids are joined so one assertion checks all three; c008 is the
        // group address the cloud handed out.
        assertEquals("BLE Mesh Group 1 c008 [\"dev_sig_1\"]", made.getString("name") + " " + made.getString("localId") + " " + made.getJSONArray("devIds").toJSONString());
    }

    /**
     * Collects each row's tv_device_name text in child order; a list without rows yields an empty
     * list, printed as [].
     */
    private static List<String> names(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString());
        }
        return names;
    }
}
