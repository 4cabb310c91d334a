/*
 * Seeds three files into a camera's local record folders, giving each its own modification time.
 * The test opens the album, deletes one checked file from the list, then opens the newest file and
 * deletes through its content page. Row lookups skip the list's non-file children. The test checks
 * the files on disk, the next item the content page shows, and that the page finishes after its
 * last file is gone.
 */
package com.tuya.smart.ipc.localphotovideo;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.smart.R;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.localphotovideo.activity.AlbumContentActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

/** The local album: a camera's files by day; a selected file is deleted; deleting an open file moves on to the next, the last one closes. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumTest {

    /**
     * Creates an empty file and asserts it did not already exist. The modification time it sets is
     * what separates the files by time; the boolean result of setLastModified is not checked.
     */
    private static File file(String folder, String name, long time) throws IOException {
        File f = new File(folder, name);
        assertTrue(f.createNewFile());
        f.setLastModified(time);
        return f;
    }

    /**
     * The `seen++ == index` test only runs for LinearLayout children because `&&` short-circuits,
     * so index 0 means the first file row whatever sits before it. Throws when there are fewer
     * file rows than index + 1.
     */
    private static LinearLayout mediaRow(LocalPhotoOrVideoActivity a, int index) {
        ViewGroup list = a.findViewById(R.id.camera_list);
        int seen = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LinearLayout && seen++ == index) return (LinearLayout) list.getChildAt(i);
        }
        throw new AssertionError("no file " + index);
    }

    @Test
    public void albumListsDeletesAndMovesOn() throws IOException {
        CameraTestSupport.loggedIn();
        // newer is 86,400,000 ms (one day) after older, and newest is 60,000 ms after newer, so
        // older lands on a different day from the other two.
        File older = file(IPCCameraUtils.recordSnapshotPath("dev_cam_1"), "a.png", 1767225600000L);
        File newer = file(IPCCameraUtils.recordPath("dev_cam_1"), "b.mp4", 1767312000000L);
        File newest = file(IPCCameraUtils.recordSnapshotPath("dev_cam_1"), "c.png", 1767312060000L);
        LocalPhotoOrVideoActivity album = CameraTestSupport.open(LocalPhotoOrVideoActivity.class, "dev_cam_1");
        // The list holds three children besides the file rows, so subtracting 3 leaves one row per
        // seeded file.
        assertEquals(3, ((ViewGroup) album.findViewById(R.id.camera_list)).getChildCount() - 3);

        ((CheckBox) mediaRow(album, 2).getChildAt(0)).setChecked(true);
        // Row 2, the last of the three, was checked; deleting removes older, so rows run newest
        // first.
        tap(album, album.getString(R.string.operation_delete));
        assertFalse(older.exists());

        ((Button) mediaRow(album, 0).getChildAt(1)).performClick();
        // Opening row 0 opens newest in AlbumContentActivity; the intent is taken from the album's
        // shadow and built here.
        Intent open = shadowOf(album).getNextStartedActivity();
        AlbumContentActivity content = Robolectric.buildActivity(AlbumContentActivity.class, open).setup().get();
        idle();
        tap(content, content.getString(R.string.operation_delete));
        assertFalse(newest.exists());
        // After newest is deleted, the page moves on to the next file, b.mp4, and its status ends
        // with the video label.
        assertTrue(status(content).endsWith(content.getString(R.string.ipc_album_video)));
        tap(content, content.getString(R.string.operation_delete));
        assertFalse(newer.exists());
        // Deleting the last remaining file leaves nothing to show, so the page finishes.
        assertTrue(content.isFinishing());
    }
}
