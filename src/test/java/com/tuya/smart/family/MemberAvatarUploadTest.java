/*
 * Drives the avatar flow under Robolectric: a route opens member 3001's page, clicks reach the
 * crop screen, and a 50 by 50 bitmap is fed back as the crop result. A loopback HttpServer stands
 * in for the upload endpoint, and its address reaches the cloud through the UPLOAD_URL_SETTING
 * system property. The OkHttp dispatcher's idle callback opens a latch when the PUT has ended, so
 * the test thread can wait for it and then idle the main looper to deliver the results. The first
 * test checks the saved file, the body the server got and the new headPic for a member and then
 * for the current user. The second answers 403 and checks that nothing changes. Each test restores
 * the property, the callback and the server in its finally block.
 */
package com.tuya.smart.family;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.activity.FamilyMemberActivity;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

/** A member's new avatar, and the user's own: signed by the cloud, put to this machine's upload endpoint, kept as the picture. */
@RunWith(RobolectricTestRunner.class)
public class MemberAvatarUploadTest {

    /**
     * Runs every task queued on the paused main looper, so posted UI work and callbacks handed
     * back to the main thread are done before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string. It
     * returns null when nothing matches, so a caller that clicks the result throws a
     * NullPointerException if the label is missing.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups, so leaves are only compared and never descended into.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens member 3001's page by its route and answers the avatar's crop screen with a picture. */
    private static ActivityController<FamilyMemberActivity> pickMemberAvatar(Application app) {
        // The permission is granted before the page opens, so it is already held when the
        // local-picture choice is made.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Bundle bundle = new Bundle();
        bundle.putString("memberId", "3001");
        bundle.putString("homeId", "1001");
        bundle.putString("roleType", "2");
        // The route only records a started activity on the application, and the test builds the
        // page from that recorded intent.
        UrlRouter.execute(app, "member_info", bundle);
        ActivityController<FamilyMemberActivity> page = Robolectric.buildActivity(FamilyMemberActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        idle();
        // The row is found by its visible label, not by an id, so a change to the
        // family_member_avatar string changes what this click hits.
        withText(page.get().findViewById(android.R.id.content), app.getString(R.string.family_member_avatar)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_local).performClick();
        // The crop screen must be started for a result, and its component must be CropActivity, or
        // the test fails before any upload.
        Intent crop = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // A blank 50 by 50 ARGB bitmap under the "data" extra stands in for the cropped image. The
        // idle after it lets the page handle the result, which is what starts the upload.
        shadowOf(page.get()).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
        idle();
        return page;
    }

    @Test
    public void pickedAvatarIsPutToTheSignedAddressAndBecomesTheMembersPicture() throws Exception {
        idle();
        TuyaCloud.reset(null);
        TuyaCloud.get().loginWithPassword("demo@example.com", "demo1234");
        Map<String, byte[]> received = new ConcurrentHashMap<>();
        // Port 0 lets the system pick a free loopback port. The handler stores each PUT body under
        // its request path and answers every method with 200 and no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if ("PUT".equals(exchange.getRequestMethod())) received.put(exchange.getRequestURI().getPath(), exchange.getRequestBody().readAllBytes());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String endpoint = "http://localhost:" + server.getAddress().getPort();
        // Pointing this setting at the local server is what sends the signed upload to it. The
        // setting is cleared again in finally.
        System.setProperty(TuyaCloud.UPLOAD_URL_SETTING, endpoint);
        CountDownLatch putDone = new CountDownLatch(1);
        Dispatcher calls = TuyaSmartNetWork.getOkHttpClient().dispatcher();
        // The dispatcher calls this when its last running call ends, which here marks the PUT as
        // done. With a count of 1, only the first idle matters.
        calls.setIdleCallback(putDone::countDown);
        try {
            Application app = RuntimeEnvironment.getApplication();
            ActivityController<FamilyMemberActivity> page = pickMemberAvatar(app);
            // Waits at most ten seconds off the main thread. The idle after it delivers the
            // upload's callbacks to the page.
            assertTrue(putDone.await(10, TimeUnit.SECONDS));
            idle();

            // The first storage.file record is this upload. Its cloudKey is the path the PUT used,
            // so the file saved under the app's avatar folder must hold the same bytes the server
            // got for that path.
            JSONObject file = TuyaCloud.get().getRecords("storage.file").get(0);
            String key = file.getString("cloudKey");
            byte[] saved = Files.readAllBytes(new File(app.getFilesDir(), "avatar/" + file.getString("fileName")).toPath());
            assertTrue(saved.length > 0);
            assertArrayEquals(saved, received.get(key));
            assertEquals(endpoint + key, TuyaCloud.get().findMember(3001).getString("headPic"));
            assertEquals(2, TuyaCloud.get().findMember(3001).getIntValue("role")); // the owner stays the owner
            page.pause().stop().destroy();

            // the user's own avatar (personal_info, "Avatar") goes the same way
            CountDownLatch userPutDone = new CountDownLatch(1);
            // A new latch is needed because the first one is already at zero. Setting the callback
            // again replaces the dispatcher's earlier one.
            calls.setIdleCallback(userPutDone::countDown);
            UrlRouter.execute(app, "personal_info");
            ActivityController<? extends Activity> info = Robolectric.buildActivity(PersonalInfoActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            idle();
            ((View) withText(info.get().findViewById(android.R.id.content), "Avatar").getParent()).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_local).performClick();
            Intent crop = shadowOf(info.get()).getNextStartedActivityForResult().intent;
            shadowOf(info.get()).receiveResult(crop, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
            idle();
            assertTrue(userPutDone.await(10, TimeUnit.SECONDS));
            idle();
            // Index 1 is taken as the second upload. Only a non-empty body is required here, and
            // the user's own headPic takes the same endpoint-plus-key form.
            key = TuyaCloud.get().getRecords("storage.file").get(1).getString("cloudKey");
            assertTrue(received.get(key).length > 0);
            assertEquals(endpoint + key, TuyaCloud.get().getCurrentUser().getString("headPic"));
            info.pause().stop().destroy();
        } finally {
            // Undone in every case, so the shared OkHttp client and the system property do not
            // carry this test's server into later tests.
            calls.setIdleCallback(null);
            System.clearProperty(TuyaCloud.UPLOAD_URL_SETTING);
            server.stop(0);
        }
    }

    @Test
    public void avatarThatTheStorageRefusesStaysUnchanged() throws Exception {
        idle();
        TuyaCloud.reset(null);
        TuyaCloud.get().loginWithPassword("demo@example.com", "demo1234");
        // Read before any upload, so the check below compares against the seed value.
        String before = TuyaCloud.get().findMember(3001).getString("headPic");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every request is refused with 403 and no body.
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(TuyaCloud.UPLOAD_URL_SETTING, "http://localhost:" + server.getAddress().getPort());
        CountDownLatch putDone = new CountDownLatch(1);
        Dispatcher calls = TuyaSmartNetWork.getOkHttpClient().dispatcher();
        calls.setIdleCallback(putDone::countDown);
        try {
            Application app = RuntimeEnvironment.getApplication();
            pickMemberAvatar(app);
            // The latch still opens, because the dispatcher goes idle after the refused call just
            // as after a successful one.
            assertTrue(putDone.await(10, TimeUnit.SECONDS));
            idle();
            // A refused PUT leaves headPic untouched and shows the image_load_failure toast.
            assertEquals(before, TuyaCloud.get().findMember(3001).getString("headPic"));
            assertEquals(app.getString(R.string.image_load_failure), ShadowToast.getTextOfLatestToast());
        } finally {
            calls.setIdleCallback(null);
            System.clearProperty(TuyaCloud.UPLOAD_URL_SETTING);
            server.stop(0);
        }
    }
}
