/*
 * Static helpers shared by the camera tests: log in against a reset TuyaCloud, add paid-service
 * records to its tables, open a camera screen for a device id, and read or tap the TextView rows
 * of a screen's camera_list. The helpers that open or click something drain the main looper before
 * they return, so their results are already on screen.
 */
package com.tuya.smart.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Opens a camera screen for a seeded camera and reads its rows (layout camera_activity_list). */
public final class CameraTestSupport {
    private CameraTestSupport() {
    }

    /** The start's pending tasks run first (logged out, they would end the new session), then the seeded account logs in. */
    public static void loggedIn() {
        idle();
        // reset(null) returns the cloud it resets, and the demo account logs in on that instance.
        TuyaCloud.reset(null).loginWithPassword("demo@example.com", "demo1234");
    }

    /** The services that the user has paid for (dev_cam_1's cloud storage and face recognition, the station's cloud disk). */
    public static void paidServices() {
        // Adds one record to each of three cloud tables that the camera screens query.
        TuyaCloud cloud = TuyaCloud.get();
        cloud.getRecords("ipc.cloud.storage").add(JSONObject.parseObject(
                "{\"devId\": \"dev_cam_1\", \"uuid\": \"cam-uuid-1\", \"servedStatus\": \"running\", \"encryptKey\": \"cloudkey-cam1\"}"));
        // The unpaid record for dev_cam_1 is removed before the paid one is added, so only the
        // paid one is left for that camera.
        cloud.getRecords("ipc.service").removeIf(r -> "dev_cam_1".equals(r.getString("devId"))); // the seed's is unpaid
        cloud.getRecords("ipc.service").add(JSONObject.parseObject("{\"devId\": \"dev_cam_1\", \"uuid\": \"cam-uuid-1\","
                + " \"servedStatus\": \"activated\", \"servedName\": \"Face recognition\", \"servedEnd\": 1798761600000}"));
        // Keys in this table begin with capitals (ServedStatus, ServedEnd, ServedName), unlike
        // those in ipc.service.
        cloud.getRecords("tuya.m.ipc.serve.status").add(JSONObject.parseObject("{\"devId\": \"dev_station_1\", \"type\": \"nvrStor\","
                + " \"ServedStatus\": \"activated\", \"ServedEnd\": 1798761600000, \"ServedName\": \"Cloud disk 30 days\"}"));
    }

    public static <T extends Activity> T open(Class<T> screen, String devId) {
        // The camera screens read the device id under the "extra_camera_uuid" key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extra_camera_uuid", devId);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return a;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> rows(Activity a) {
        List<String> out = new ArrayList<>();
        ViewGroup list = a.findViewById(R.id.camera_list);
        // Each child of camera_list is expected to be a TextView; any other view makes the cast
        // throw.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i)).getText().toString());
        return out;
    }

    public static void tap(Activity a, String row) {
        ViewGroup list = a.findViewById(R.id.camera_list);
        // Clicks the first row whose text equals row exactly, then idles; if none matches, the
        // AssertionError lists the rows present, to show what the screen held.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(row)) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + row + " in " + rows(a));
    }

    public static String status(Activity a) {
        return ((TextView) a.findViewById(R.id.camera_status)).getText().toString();
    }

    public static Object dp(String devId, String dpId) {
        // Reads the data point from the cloud's device record; fastjson's get returns null for an
        // id that the record lacks.
        return TuyaCloud.get().getDevice(devId).getJSONObject("dps").get(dpId);
    }
}
