/*
 * Checks mesh node firmware updates. After login, a mesh bulb is added to mesh_1 in home 1001,
 * along with an ota.offer record whose url points at a real temporary file. The test opens
 * MeshOtaUpdateActivity through its static starter from a host activity and confirms the offer
 * dialog. It then polls until the node's cloud record reads version 2.0.0, which shows the package
 * was fetched and sent over the mesh.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** A mesh node's firmware (the mesh "more" menu opens MeshOtaUpdateActivity): the offer is confirmed, fetched and sent over the mesh. */
@RunWith(RobolectricTestRunner.class)
public class MeshFirmwareTest {

    @Test
    public void theOfferedFirmwareIsFetchedAndSentToTheNode() throws Exception {
        // The reset before login leaves only this test's node and offer in the cloud.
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
        // The node is given no devId; addDevice assigns one and returns the stored record, from
        // which the id is read.
        JSONObject node = new JSONObject();
        node.put("name", "Mesh bulb");
        node.put("homeId", 1001);
        node.put("meshId", "mesh_1");
        node.put("nodeId", "3");
        node.put("protocol", "blemesh");
        node.put("isOnline", true);
        node.put("isLocalOnline", true);
        String devId = TuyaCloud.get().addDevice(node).getString("devId");
        // A real file backs the offer's url and fileSize; unlike the Bluetooth offer this one
        // carries no md5.
        File pkg = File.createTempFile("mesh", ".bin");
        Files.write(pkg.toPath(), "mesh firmware 2.0.0".getBytes());
        JSONObject offer = new JSONObject();
        offer.put("devId", devId);
        offer.put("type", 1);
        offer.put("upgradeStatus", 1);
        offer.put("version", "2.0.0");
        offer.put("desc", "Faster relay");
        offer.put("url", pkg.toURI().toString());
        offer.put("fileSize", pkg.length());
        // Offers are read from the ota.offer records, so this record is what the page finds for
        // the node.
        TuyaCloud.get().getRecords("ota.offer").add(offer);

        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        // The static starter builds the page's intent from the device id and mesh id and starts it
        // from the host activity; the shadow then hands the intent to the test.
        MeshOtaUpdateActivity.gotoOTAActivity(panel, devId, "mesh_1", false);
        Intent next = shadowOf(panel).getNextStartedActivity();
        ActivityController<MeshOtaUpdateActivity> page = Robolectric.buildActivity(MeshOtaUpdateActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the offer the page shows once it has idled; confirming it starts
        // the fetch and the transfer.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The transfer runs off the main thread, so the test polls up to 50 times (20 ms sleep
        // plus 100 ms of looper) until verSw reads 2.0.0.
        for (int i = 0; i < 50 && !"2.0.0".equals(TuyaCloud.get().getDevice(devId).getString("verSw")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("2.0.0", TuyaCloud.get().getDevice(devId).getString("verSw"));
        page.destroy();
    }
}
