/*
 * Walks the doorbell's chime page and the pages it opens through shared helpers. settings and page
 * navigate by the intents each screen starts, tap and rows act on and read the list rows, and
 * chooseLevel confirms the level dialog. dp reads a data point back from the cloud device. Each
 * step checks both the written data point and how the rows change afterwards.
 */
package com.tuya.smart.ipc.panelmore;

import static com.tuya.smart.ipc.CameraTestSupport.dp;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static com.tuya.smart.ipc.panelmore.CameraSettingPagesTest.chooseLevel;
import static com.tuya.smart.ipc.panelmore.CameraSettingPagesTest.page;
import static com.tuya.smart.ipc.panelmore.CameraSettingPagesTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.panelmore.activity.CameraMatchDoorBellRingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellRingSoundActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The doorbell's chime page (settings → Chime): pairing a ring, its tone and volume, the chime type and a mechanical chime's duration. */
@RunWith(RobolectricTestRunner.class)
public class CameraChimePagesTest {

    @Before
    public void seed() {
        CameraTestSupport.loggedIn();
    }

    @Test
    public void ringIsPairedThenItsToneAndVolumeAreSet() {
        CameraSettingBellChimeActivity chime = page(settings("dev_doorbell_1"), "Chime", CameraSettingBellChimeActivity.class);
        // Before pairing, only the chime type and the pair row are listed.
        assertEquals(Arrays.asList("Chime type: Digital", "Pair a ring"), rows(chime));

        CameraMatchDoorBellRingActivity pair = page(chime, "Pair a ring", CameraMatchDoorBellRingActivity.class);
        // Pairing writes "1" to data point 155 and closes the pair page. The chime page's rows
        // then already list tone, volume and removal.
        tap(pair, "Pair");
        assertEquals("1", dp("dev_doorbell_1", "155"));
        assertTrue(pair.isFinishing());
        assertEquals(Arrays.asList("Chime type: Digital", "Ring tone: Tone 1", "Ring volume: 5", "Remove the ring"), rows(chime));

        CameraSelectBellRingSoundActivity tones = page(chime, "Ring tone: Tone 1", CameraSelectBellRingSoundActivity.class);
        // Choosing Tone 3 stores "3" in 156 and moves the check mark to that row.
        tap(tones, "Tone 3");
        assertEquals("3", dp("dev_doorbell_1", "156"));
        assertEquals(Arrays.asList("Tone 1", "Tone 2", "✓ Tone 3", "Tone 4"), rows(tones));

        tap(chime, "Ring volume: 5");
        // The volume slider value goes to data point 157 unchanged: progress 8 stores 8.
        chooseLevel(8);
        assertEquals(8, dp("dev_doorbell_1", "157"));
    }

    @Test
    public void chimeTypeIsChosenAndAMechanicalChimesDurationSet() {
        CameraSettingBellChimeActivity chime = page(settings("dev_doorbell_1"), "Chime", CameraSettingBellChimeActivity.class);
        CameraSelectBellChimeActivity types = page(chime, "Chime type: Digital", CameraSelectBellChimeActivity.class);
        assertEquals(Arrays.asList("Mechanical", "✓ Digital", "No chime"), rows(types));
        // Mechanical, first in the list, is stored as "0" in 165.
        tap(types, "Mechanical");
        assertEquals("0", dp("dev_doorbell_1", "165"));
        assertEquals(Arrays.asList("✓ Mechanical", "Digital", "No chime"), rows(types));

        // The type page is built on its own, so nothing resumes the chime page. Calling onResume
        // by hand lets its rows show the new type and the duration row that a mechanical chime
        // adds.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(chime);
        assertEquals(Arrays.asList("Chime type: Mechanical", "Ring duration: 5 s"), rows(chime));
        tap(chime, "Ring duration: 5 s");
        // The duration is the slider progress plus one: progress 2 stores 3 in 166, and the row
        // shows 3 s.
        chooseLevel(2);
        assertEquals(3, dp("dev_doorbell_1", "166"));
        assertEquals("Ring duration: 3 s", rows(chime).get(1));
    }
}
