/*
 * Covers the dialog routes for mesh nodes and mesh gateways that the nearby search hands on. Each
 * test logs in on a reset TuyaCloud and passes the found nodes as a JSON array of JSON strings
 * under data. It starts the dialog activity for result and then reads the rows, the cloud records
 * and the result intent. The node test also exercises retry: a node that fails is found once a
 * nearby record for its MAC exists, and a tap on its row adds it.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceDialogActivity;
import com.tuya.smart.bluemesh.activity.AddMeshGwDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Routes meshDialogConfig and meshGwDialogConfig (the nearby search's mesh nodes and mesh gateways). */
@RunWith(RobolectricTestRunner.class)
public class MeshAddDialogTest {

    /** The bulb nearby joins; the node out of reach fails, joins when tried again once nearby; Done answers both ids. */
    @Test
    public void nodesJoinTheMeshAndAFailedOneIsTriedAgain() {
        // login returns the host activity that the router starts the dialog from.
        Activity from = login();
        Bundle bundle = new Bundle();
        bundle.putString("config_id", "cfg1");
        bundle.putString("mesh_type", "bluemesh");
        // Two nodes are passed: ...:03 is nearby, while ...:09 has no nearby record yet, so it
        // fails on the first pass.
        bundle.putString("data", JSON.toJSONString(java.util.Arrays.asList(node("DC:23:4D:00:00:03"), node("DC:23:4D:00:00:09"))));
        UrlRouter.execute(UrlRouter.makeBuilder(from, "meshDialogConfig", bundle).setRequestCode(4104));
        // The route starts the dialog for result, so the intent is taken from the for-result
        // queue.
        Intent start = shadowOf(from).getNextStartedActivityForResult().intent;
        ActivityController<AddMeshDeviceDialogActivity> screen = Robolectric.buildActivity(AddMeshDeviceDialogActivity.class, start).setup();
        AddMeshDeviceDialogActivity dialog = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        LinearLayout rows = dialog.findViewById(R.id.ll_add_mesh_devices);
        // The title counts both passed nodes as found and only the bulb as added.
        assertEquals("2 found, 1 added", ((TextView) dialog.findViewById(R.id.tv_add_mesh_title)).getText().toString());
        // The failed node is the first row and is labelled by its productId, since no nearby
        // record has given it a name yet.
        assertEquals("prod_light: failed, tap to try again", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Mesh bulb: added", ((TextView) rows.getChildAt(1)).getText().toString());

        // Adding a mesh.nearby record for ...:09 with address, product and name is what lets the
        // retry find the node and name it Mesh strip.
        JSONObject strip = new JSONObject();
        strip.put("macAdress", "DC:23:4D:00:00:09");
        strip.put("meshAddress", "9");
        strip.put("productId", "prod_light");
        strip.put("name", "Mesh strip");
        TuyaCloud.get().getRecords("mesh.nearby").add(strip);
        // Tapping a failed row retries only that node; two seconds of looper time let it join.
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Mesh strip: added", ((TextView) rows.getChildAt(0)).getText().toString());

        dialog.findViewById(R.id.btn_add_mesh_done).performClick();
        // Done sets the result synchronously, so it can be read straight after the click without
        // idling.
        Intent result = shadowOf(dialog).getResultIntent();
        // success_data holds the ids of all added nodes (two after the retry), and each one must
        // sit in home 1001.
        List<String> ids = JSON.parseArray(result.getStringExtra("success_data"), String.class);
        assertEquals(2, ids.size());
        for (String id : ids) assertEquals(1001L, TuyaCloud.get().getDevice(id).getLongValue("homeId"));
        // config_id is echoed back unchanged, and config_data carries one entry per added node.
        assertEquals("cfg1", result.getStringExtra("config_id"));
        assertEquals(2, JSON.parseArray(result.getStringExtra("config_data")).size());
        screen.destroy();
    }

    /** mesh_type sigmesh: the home gets a SIG mesh and the SIG node joins it. */
    @Test
    public void aSigNodeJoinsTheHomesNewSigMesh() {
        Activity from = login();
        Bundle bundle = new Bundle();
        bundle.putString("mesh_type", "sigmesh");
        SigMeshSearchDeviceBean node = new SigMeshSearchDeviceBean();
        node.setMacAdress("DC:23:4D:00:00:05");
        // The SIG node's bean is serialized to a JSON string and then wrapped in a JSON array,
        // matching the double encoding node() gives the bluemesh nodes.
        bundle.putString("data", JSON.toJSONString(Collections.singletonList(JSON.toJSONString(node))));
        UrlRouter.execute(UrlRouter.makeBuilder(from, "meshDialogConfig", bundle).setRequestCode(4104));
        ActivityController<AddMeshDeviceDialogActivity> screen = Robolectric.buildActivity(AddMeshDeviceDialogActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Only after the two seconds of looper time does the home have a SIG mesh, and its id must
        // be the one the bulb's record carries.
        String sigMeshId = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getHomeBean(1001).getSigMeshList().get(0).getMeshId();
        assertEquals("SIG bulb: added", ((TextView) ((LinearLayout) screen.get().findViewById(R.id.ll_add_mesh_devices)).getChildAt(0)).getText().toString());
        JSONObject bulb = null;
        for (JSONObject d : TuyaCloud.get().getDevices(1001)) if ("DC:23:4D:00:00:05".equals(d.getString("mac"))) bulb = d;
        assertTrue(bulb != null && sigMeshId.equals(bulb.getString("meshId")) && "sigmesh".equals(bulb.getString("protocol")));
        screen.destroy();
    }

    /** The gateway's Wi-Fi form, then the gateway joins that Wi-Fi and the home's new mesh; its id comes back. */
    @Test
    public void meshGatewayJoinsTheWifiAndTheHome() {
        Activity from = login();
        Bundle bundle = new Bundle();
        bundle.putString("config_id", "cfg2");
        // The gateway route takes the same data encoding but no mesh_type.
        bundle.putString("data", JSON.toJSONString(Collections.singletonList(node("DC:23:4D:00:00:03"))));
        // Request code 4103 makes the router start the gateway dialog for result, as with the node
        // dialog.
        UrlRouter.execute(UrlRouter.makeBuilder(from, "meshGwDialogConfig", bundle).setRequestCode(4103));
        ActivityController<AddMeshGwDialogActivity> screen = Robolectric.buildActivity(AddMeshGwDialogActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup();
        AddMeshGwDialogActivity dialog = screen.get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) dialog.findViewById(R.id.et_wifi_ssid)).setText("HomeWifi");
        ((EditText) dialog.findViewById(R.id.et_wifi_password)).setText("secret123");
        // Next sends the typed Wi-Fi details to the gateway; ten seconds of looper time let it
        // join the Wi-Fi, the home and the new mesh.
        dialog.findViewById(R.id.btn_wifi_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The result intent answers the gateway's id under devId, which is then looked up in the
        // cloud.
        String devId = shadowOf(dialog).getResultIntent().getStringExtra("devId");
        JSONObject gateway = TuyaCloud.get().getDevice(devId);
        // The gateway must sit in home 1001 and have a meshId, which shows it joined a mesh.
        assertTrue(gateway.getLongValue("homeId") == 1001L && gateway.getString("meshId") != null);
        assertEquals("cfg2", shadowOf(dialog).getResultIntent().getStringExtra("config_id"));
        screen.destroy(); // the presenter leaves the event bus
    }

    /** A found node as the nearby search hands it on (its search bean as JSON). */
    private static String node(String mac) {
        // Every node built here shares the mesh name yp_mesh and the product id prod_light, given
        // as bytes because the bean's setter takes bytes; a row is labelled with that product id
        // until a name is known.
        SearchDeviceBean bean = new SearchDeviceBean();
        bean.setMacAdress(mac);
        bean.setMeshName("yp_mesh");
        bean.setProductId("prod_light".getBytes());
        return JSON.toJSONString(bean);
    }

    /**
     * Resets TuyaCloud and logs in like the other tests, then returns a set-up host activity so
     * each test can start routes from it.
     */
    private static Activity login() {
        TuyaCloud.reset(null);
        shadowOf(Looper.getMainLooper()).idle();
        com.tuya.smart.home.sdk.TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
