/*
 * Tests a recorder's cloud-disk screens, CameraCloudDiskActivity and
 * CameraCloudDiskManagerActivity, for dev_station_1. The status line and the text rows are
 * checked, a camera's switch is flipped, and the purchase page's URL is read from the started
 * intent. One test removes the disk's service record and checks that both screens still open.
 * Setup sets UTC as the default zone for the shown end date, logs in and adds the paid services.
 */
package com.tuya.smart.ipc.clouddisk;

import static com.tuya.smart.ipc.CameraTestSupport.open;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskActivity;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TimeZone;

/** A recorder's cloud disk: service, space, each camera's switch (within the disk's camera count), the purchase page. */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudDiskActivityTest {

    @Before
    public void seed() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        CameraTestSupport.loggedIn();
        CameraTestSupport.paidServices();
    }

    @Test
    public void camerasAreSwitchedOntoTheDiskUpToItsCount() {
        CameraCloudDiskActivity a = open(CameraCloudDiskActivity.class, "dev_station_1");
        assertEquals("The cloud disk is in service", status(a));
        // The rows are, in order: used space, how many cameras record, one row per camera with its
        // switch state, and the purchase row.
        assertEquals(Arrays.asList("12 of 100 GB used · Cloud disk 30 days until 2027-01-01", "1 of 2 cameras record to it",
                "Porch camera · recording to the cloud disk", "Garden camera · not recording to the cloud disk", "Buy cloud storage"), rows(a));
        // With 1 of 2 cameras recording, the count leaves room for a second, so the tap switches
        // the garden camera on.
        tap(a, "Garden camera · not recording to the cloud disk");
        assertTrue(rows(a).contains("Garden camera · recording to the cloud disk"));

        tap(a, "Buy cloud storage");
        // The application's shadow sees the start whichever context made it.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The URL carries the station's uuid as both instance and device id; the first argument
        // prints the URL if the check fails.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith("https://cloud.example.com?instanceId=station-uuid-1&deviceId=station-uuid-1"));
    }

    @Test
    public void serviceScreenShowsItsStateAndEnd() {
        CameraCloudDiskManagerActivity m = open(CameraCloudDiskManagerActivity.class, "dev_station_1");
        assertEquals("Cloud disk 30 days: Renew, until 2027-01-01", status(m));
        tap(m, "Buy cloud storage");
        // The manager screen's purchase row leads to the order page rather than the plain purchase
        // URL.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url").startsWith("https://cloud.example.com/order?"));
    }

    @Test
    public void aRecorderWithoutACloudDiskStillOpensBothScreens() {
        // no cloud disk bought: the service status comes back without a body
        TuyaCloud.get().getRecords("tuya.m.ipc.serve.status").clear();
        CameraCloudDiskActivity a = open(CameraCloudDiskActivity.class, "dev_station_1");
        // With no service record, the status line is left blank instead of the screen failing to
        // open.
        assertEquals("", status(a));
        CameraCloudDiskManagerActivity m = open(CameraCloudDiskManagerActivity.class, "dev_station_1");
        assertTrue(rows(m).contains("Buy cloud storage"));
    }
}
