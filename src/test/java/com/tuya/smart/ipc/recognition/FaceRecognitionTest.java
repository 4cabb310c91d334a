/*
 * Walks face recognition end to end in one test: from the camera settings row to the face list,
 * through the new-face dialog to the add screen, then into one person's detail page to delete a
 * sighting, rename her and delete her. Small helpers read one field of the cloud's "ai.face"
 * records, the ids of the "ai.face.record" records, search a view tree for a text, and turn the
 * last started intent into a live activity. The steps must run in this order, because each screen
 * is built from the intent its predecessor started and each assertion reads cloud state changed by
 * the earlier taps.
 */
package com.tuya.smart.ipc.recognition;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.recognition.activity.FaceDetailActivity;
import com.tuya.smart.ipc.recognition.activity.FaceDetectActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Face recognition from the camera settings' row: the service and the known faces; a new face is confirmed; a face is renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {

    /**
     * Collects the given field from each "ai.face" record in cloud order, so index 0 is the first
     * stored face.
     */
    private static List<String> faces(String field) {
        List<String> out = new ArrayList<>();
        for (JSONObject f : TuyaCloud.get().getRecords("ai.face")) out.add(f.getString(field));
        return out;
    }

    /**
     * Ids of the stored sightings, in cloud order.
     */
    private static List<String> records() {
        List<String> out = new ArrayList<>();
        for (JSONObject r : TuyaCloud.get().getRecords("ai.face.record")) out.add(r.getString("id"));
        return out;
    }

    /** The text view showing this text, anywhere under the view (the sightings sit in nested lists). */
    private static android.widget.TextView find(android.view.View v, String text) {
        // Depth-first search returning the first match in child order; a non-matching leaf, or a
        // tree with no match, gives null.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return (android.widget.TextView) v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.TextView t = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Checks that the activity started last by from is the expected screen, builds it from that
     * same intent so its extras arrive, and drains the main looper so its loading has run before
     * returning; the started intent is consumed, so each call must follow exactly one start.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return a;
    }

    @Test
    public void facesAreListedConfirmedRenamedAndDeleted() {
        CameraTestSupport.loggedIn();
        CameraTestSupport.paidServices();
        // the home screen has loaded the current home
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
        // Idling lets the home load finish before the settings screen is opened.
        idle();
        // the seed's main camera has face recognition: its settings' row opens the page
        CameraSettingActivity settings = CameraTestSupport.open(CameraSettingActivity.class, "dev_cam_1");
        tap(settings, settings.getString(R.string.ipc_settings_face));
        FaceDetectActivity list = next(settings, FaceDetectActivity.class);
        assertEquals(list.getString(R.string.ipc_face_service, "activated"), status(list));

        // the new face's dialog: "1 new faces found", tapped
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The message string is formatted with the count of new faces, here "1".
        assertEquals(list.getString(R.string.ipc_ai_fr_message_content, "1"),
                ((android.widget.TextView) offer.findViewById(R.id.tv_add_face_list)).getText().toString());
        offer.findViewById(R.id.rl_add_list_dialog).performClick();
        // The tap on the dialog's row dismisses it before the add screen starts.
        assertFalse(offer.isShowing());
        FaceRecognitionAddFaceActivity add = next(list, FaceRecognitionAddFaceActivity.class);
        // The counter string is formatted with 1 and 1 for the single new face.
        assertEquals(add.getString(R.string.ipc_face_count, 1, 1), status(add));
        tap(add, add.getString(R.string.ipc_face_known));
        // Confirming the face as known leaves three faces, f1 to f3, in the cloud and closes the
        // add screen.
        assertEquals(List.of("f1", "f2", "f3"), faces("id"));
        assertTrue(add.isFinishing());

        FaceDetailActivity detail = null;
        list.findViewById(R.id.camera_list);
        // Scans the list's children in order until a LinearLayout row whose second child reads
        // "Anna"; the click goes on that child, which starts her detail page.
        for (int i = 0; detail == null; i++) {
            // the face list's "Anna" button opens her page
            android.view.View v = ((android.view.ViewGroup) list.findViewById(R.id.camera_list)).getChildAt(i);
            if (v instanceof android.widget.LinearLayout && ((android.widget.TextView) ((android.view.ViewGroup) v).getChildAt(1)).getText().toString().equals("Anna")) {
                ((android.view.ViewGroup) v).getChildAt(1).performClick();
                detail = next(list, FaceDetailActivity.class);
            }
        }
        // her sightings by day: one selected and deleted
        assertTrue(find(detail.getWindow().getDecorView(), "2026-01-05") != null);
        // The select action is tapped first; the sighting's row clicked next is the parent of the
        // text view showing its time and camera.
        tap(detail, detail.getString(R.string.ipc_message_select));
        ((android.view.View) find(detail.getWindow().getDecorView(), "09:00 Front door camera").getParent()).performClick();
        tap(detail, detail.getString(R.string.ipc_face_delete_records));
        idle();
        // Deleting the selected sighting leaves r2 and r3.
        assertEquals(List.of("r2", "r3"), records());
        ((android.widget.EditText) ((android.view.ViewGroup) detail.findViewById(R.id.camera_list)).getChildAt(0)).setText("Anna B");
        // The first child of the detail list is the name field; the rename action sends its text,
        // and the first stored face then carries the new name.
        tap(detail, detail.getString(R.string.ipc_ai_fr_list_person_more_rename));
        assertEquals("Anna B", faces("name").get(0));
        // Confirming deletion removes f1, the face just renamed, leaving f2 and f3.
        tap(detail, detail.getString(R.string.ipc_face_delete_confirm));
        assertEquals(List.of("f2", "f3"), faces("id"));
    }
}
