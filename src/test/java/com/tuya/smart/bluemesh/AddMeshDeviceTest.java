/*
 * Tests the meshConfig route for both mesh types. Each test logs in, then opens
 * AddMeshDeviceActivity through the router with a mesh_type. It runs the looper ten seconds, so
 * the home gets a mesh and the found node is added. It then checks that the cloud record of the
 * node carries that mesh's id and that the screen reports one added and none failed.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Route meshConfig (a mesh node's "Add" on the Bluetooth scan): the home gets a mesh, and the bulb found joins it and the home. */
@RunWith(RobolectricTestRunner.class)
public class AddMeshDeviceTest {

    @Test
    public void aMeshBulbFoundIsAddedToTheHome() {
        // Each test logs in on a freshly reset TuyaCloud, so the mesh lists start from the seed
        // and get(0) below is the mesh this test created.
        login();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // mesh_type selects the kind of mesh: bluemesh here, sigmesh in the second test.
        bundle.putString("mesh_type", "bluemesh");
        UrlRouter.execute(UrlRouter.makeBuilder(from, "meshConfig", bundle).setRequestCode(912));
        ActivityController<AddMeshDeviceActivity> screen = Robolectric.buildActivity(AddMeshDeviceActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        AddMeshDeviceActivity add = screen.get();
        // Ten seconds of looper time cover creating the mesh, scanning and adding the node.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        String meshId = TuyaHomeSdk.getDataInstance().getHomeBean(1001).getMeshList().get(0).getMeshId();
        JSONObject bulb = null;
        // The loop scans all devices in home 1001 and keeps the last one with the bulb's MAC,
        // which is null if none matches.
        for (JSONObject d : TuyaCloud.get().getDevices(1001)) if ("DC:23:4D:00:00:03".equals(d.getString("mac"))) bulb = d;
        assertTrue(bulb != null && meshId.equals(bulb.getString("meshId")));
        LinearLayout rows = add.findViewById(R.id.ll_add_mesh_devices);
        // The rows container holds one TextView per added node, with the node's name as its text.
        assertEquals("Mesh bulb", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("1 added, 0 failed", ((TextView) add.findViewById(R.id.tv_add_mesh_title)).getText().toString());
        // destroy is needed so the presenter leaves the event bus and later posts do not reach a
        // dead screen.
        screen.destroy(); // the presenter leaves the event bus
    }

    /** mesh_type sigmesh: the home gets a SIG mesh, and the SIG node (no mesh name) joins it as a SIG mesh device. */
    @Test
    public void aSigBulbFoundJoinsTheHomesSigMesh() {
        login();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("mesh_type", "sigmesh");
        UrlRouter.execute(UrlRouter.makeBuilder(from, "meshConfig", bundle).setRequestCode(912));
        ActivityController<AddMeshDeviceActivity> screen = Robolectric.buildActivity(AddMeshDeviceActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // SIG meshes are kept in their own list on the home, apart from the mesh list read in the
        // first test.
        String sigMeshId = TuyaHomeSdk.getDataInstance().getHomeBean(1001).getSigMeshList().get(0).getMeshId();
        JSONObject bulb = null;
        for (JSONObject d : TuyaCloud.get().getDevices(1001)) if ("DC:23:4D:00:00:05".equals(d.getString("mac"))) bulb = d;
        // Three conditions must hold together: the node exists, it carries the SIG mesh's id, and
        // its protocol is sigmesh.
        assertTrue(bulb != null && sigMeshId.equals(bulb.getString("meshId")) && "sigmesh".equals(bulb.getString("protocol")));
        assertEquals("1 added, 0 failed", ((TextView) screen.get().findViewById(R.id.tv_add_mesh_title)).getText().toString());
        screen.destroy();
    }

    /**
     * Shared login on a reset TuyaCloud; a login error throws from the callback and fails the
     * test.
     */
    private static void login() {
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
    }
}
