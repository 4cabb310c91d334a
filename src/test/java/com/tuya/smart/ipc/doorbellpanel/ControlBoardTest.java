/*
 * Tests the doorbell panel's control board for dev_doorbell_1. A snapshot must leave one file in
 * the device's snapshot folder. Record is pressed, the test waits for the stop tip, and a second
 * press leaves one file in the record folder and hides the tip. The album button opens
 * LocalPhotoOrVideoActivity. Setup logs in and grants storage writing, which saving the files
 * needs.
 */
package com.tuya.smart.ipc.doorbellpanel;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tuya.smart.R;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The doorbell panel's control board: snapshot and record save files (record toggles off again), photos opens the local album. */
@RunWith(RobolectricTestRunner.class)
public class ControlBoardTest {

    @Before
    public void seed() {
        CameraTestSupport.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Matches each board child's label against the resource string and clicks the first match,
     * then idles; every child is cast to Button, so any other view type throws.
     */
    static void press(DoorBellCameraActivity a, int nameRes) {
        ViewGroup board = a.findViewById(R.id.camera_control_board);
        for (int i = 0; i < board.getChildCount(); i++) {
            View v = board.getChildAt(i);
            if (((Button) v).getText().toString().equals(a.getString(nameRes))) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no board button " + a.getString(nameRes));
    }

    private static String tip(DoorBellCameraActivity a) {
        return ((android.widget.TextView) a.findViewById(R.id.camera_photo_tip)).getText().toString();
    }

    private static int files(String folder) {
        String[] names = new File(folder).list();
        // File.list() returns null when the folder does not exist or is not a directory, which is
        // counted as zero files.
        return names == null ? 0 : names.length;
    }

    @Test
    public void boardSavesSnapshotAndRecordingAndOpensTheAlbum() {
        DoorBellCameraActivity a = CameraTestSupport.open(DoorBellCameraActivity.class, "dev_doorbell_1");
        press(a, R.string.ipc_panel_button_screenshot);
        // One file, so a single press writes a single snapshot.
        assertEquals(1, files(IPCCameraUtils.recordSnapshotPath("dev_doorbell_1")));

        press(a, R.string.ipc_panel_button_record);
        // the board sends the start on a worker thread
        for (int i = 0; i < 100 && !tip(a).equals(a.getString(R.string.ipc_panel_button_record_stop)); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The test method declares no checked exceptions, so an interrupt is turned into a
                // failure.
                throw new AssertionError(e);
            }
            idle();
        }
        assertEquals(a.getString(R.string.ipc_panel_button_record_stop), tip(a));
        press(a, R.string.ipc_panel_button_record);
        // The second press stops the recording and leaves one file, and the tip is then hidden.
        assertEquals(1, files(IPCCameraUtils.recordPath("dev_doorbell_1")));
        assertFalse(a.findViewById(R.id.camera_photo_tip).getVisibility() == View.VISIBLE);

        press(a, R.string.ipc_album_title);
        assertEquals(LocalPhotoOrVideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
