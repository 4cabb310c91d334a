/*
 * Checks that the mesh service follows the current home. A second home, Cabin, gets a mesh holding
 * one lamp, with a status listener registered for that lamp. Switching to Cabin starts and
 * connects the mesh client, and a status request reports the lamp online. A fast away, back, away
 * switch leaves the client disconnected, and a home whose mesh has an empty id starts nothing.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.sdk.api.IDevListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mesh service follows the current home: the new home's first mesh's client starts, and node states reach their listeners. */
@RunWith(RobolectricTestRunner.class)
public class MeshClientTest {

    @Test
    public void theHomesMeshClientStartsAndReportsItsNodes() {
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
        // a second home, with a mesh of one lamp
        long cabin = TuyaCloud.get().createHome("Cabin", 0, 0, "Cabin", Arrays.asList("Hall")).getLongValue("homeId");
        // The home's meshList is replaced with one mesh, mesh_1, which the lamp below references
        // by meshId.
        TuyaCloud.get().getHome(cabin).put("meshList", JSON.parseArray("[{\"meshId\":\"mesh_1\",\"name\":\"Mesh\"}]"));
        // The lamp's record ties it to Cabin, to mesh_1 and to node 0a with protocol blemesh, so
        // the client's status report can reach it.
        TuyaCloud.get().addDevice(JSON.parseObject("{\"devId\":\"dev_mesh_1\",\"name\":\"Mesh lamp\",\"homeId\":" + cabin
                + ",\"productId\":\"prod_light\",\"meshId\":\"mesh_1\",\"nodeId\":\"0a\",\"protocol\":\"blemesh\",\"isOnline\":true,\"dps\":{\"1\":false}}"));
        BlueMeshService meshService = MicroContext.findServiceByInterface(BlueMeshService.class.getName());
        final List<String> states = new ArrayList<>();
        // The listener is registered before any switch so it sees the status report; only
        // onStatusChanged is recorded, as devId plus online or offline.
        meshService.registerMeshDevListener("dev_mesh_1", new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dps) {
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                states.add(devId + (online ? " online" : " offline"));
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
        // the user switches to that home
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(cabin);
        // Two seconds of looper time are enough for the client to connect after the home switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MeshClientStatusEnum.CONNECTED, TuyaHomeSdk.getTuyaBlueMeshClient().getStatus());

        // The status request is answered through the main looper, so idle is needed before the
        // listener's list can be read.
        MeshClientManager.getInstance().requestMeshStatus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[dev_mesh_1 online]", states.toString());

        // away, back and away again within the start's second: no client starts
        family.shiftCurrentFamily(1001);
        family.shiftCurrentFamily(cabin);
        shadowOf(Looper.getMainLooper()).idle();
        family.shiftCurrentFamily(1001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MeshClientStatusEnum.DISCONNECTED, TuyaHomeSdk.getTuyaBlueMeshClient().getStatus());

        // a home whose mesh has no id yet: nothing starts
        long barn = TuyaCloud.get().createHome("Barn", 0, 0, "Barn", Arrays.asList("Loft")).getLongValue("homeId");
        // A mesh whose meshId is an empty string counts as not yet having an id, so switching to
        // Barn leaves the client disconnected.
        TuyaCloud.get().getHome(barn).put("meshList", JSON.parseArray("[{\"meshId\":\"\",\"name\":\"Mesh\"}]"));
        family.shiftCurrentFamily(barn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MeshClientStatusEnum.DISCONNECTED, TuyaHomeSdk.getTuyaBlueMeshClient().getStatus());
    }
}
