/*
 * Tests the base station dev_station_1: its main screen lists both cameras with the siren and
 * storage rows, its storage screen switches where recording goes, and its device storage screen
 * formats the SD card. A shared setup logs in and sets up paid services before each test, and each
 * test opens its screens directly by device id.
 */
package com.tuya.smart.ipc.station;

import static com.tuya.smart.ipc.CameraTestSupport.dp;
import static com.tuya.smart.ipc.CameraTestSupport.open;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.station.activity.CameraStationActivity;
import com.tuya.smart.ipc.station.activity.CameraStationDeviceStorageActivity;
import com.tuya.smart.ipc.station.activity.CameraStationStorageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The base station: its cameras and siren, its storage choice, its SD card. */
@RunWith(RobolectricTestRunner.class)
public class CameraStationActivityTest {

    @Before
    public void seed() {
        CameraTestSupport.loggedIn();
        CameraTestSupport.paidServices();
    }

    @Test
    public void stationListsItsCamerasAndSoundsItsSiren() {
        CameraStationActivity a = open(CameraStationActivity.class, "dev_station_1");
        assertEquals(Arrays.asList("Garden camera · Online", "Porch camera · Online", "Siren", "Storage"), rows(a));
        // Tapping Siren sets data point 190 to true, and the rows then offer "Stop siren".
        tap(a, "Siren");
        assertEquals(Boolean.TRUE, dp("dev_station_1", "190"));
        assertTrue(rows(a).contains("Stop siren"));
    }

    @Test
    public void storageChoiceAndSdCardFormat() {
        CameraStationStorageActivity s = open(CameraStationStorageActivity.class, "dev_station_1");
        assertEquals("Recording to: SD card", status(s));
        // Choosing built-in storage writes 0 to data point 196 and updates the status line.
        tap(s, "Built-in storage");
        assertEquals(0, dp("dev_station_1", "196"));
        assertEquals("Recording to: Built-in storage", status(s));

        CameraStationDeviceStorageActivity sd = open(CameraStationDeviceStorageActivity.class, "dev_station_1");
        // Free space is total minus used: 61440 - 2048 = 59392 MB.
        assertEquals(Arrays.asList("Total: 61440 MB", "Used: 2048 MB", "Free: 59392 MB", "Format the SD card", "Remove the SD card safely"), rows(sd));
        tap(sd, "Format the SD card");
        // The written value is three numbers split by bars; 62914560 is 61440 × 1024, the shown
        // total in MB, and it appears first and last with 0 between.
        assertEquals("62914560|0|62914560", dp("dev_station_1", "194"));
    }
}
