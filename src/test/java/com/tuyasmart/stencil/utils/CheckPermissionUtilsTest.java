package com.tuyasmart.stencil.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckPermissionUtilsTest {

    @Test
    public void requestPermission_asksOnlyWhenNotGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        assertFalse(CheckPermissionUtils.requestPermission(activity, Manifest.permission.CAMERA, 13, "to take a photo"));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(13, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        shadow.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CheckPermissionUtils utils = new CheckPermissionUtils(activity);
        assertTrue(utils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 222));
        assertEquals(13, shadow.getLastRequestedPermission().requestCode);
        assertFalse(utils.hasPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void checkPermissionsGranted_needsEveryAnswerGranted() {
        CheckPermissionUtils utils = new CheckPermissionUtils(Robolectric.buildActivity(Activity.class).get());
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        assertTrue(utils.checkPermissionsGranted(both, new int[]{0, 0}));
        assertFalse(utils.checkPermissionsGranted(both, new int[]{0, -1}));
        assertFalse(utils.checkPermissionsGranted(both, new int[]{0}));
    }
}
