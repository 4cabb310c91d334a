package com.tuya.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The risk check (started with the app): a screen that resumes on an emulator shows the warning; on a plain phone none. */
@RunWith(RobolectricTestRunner.class)
public class DeadTest {

    @Before
    public void registerOnThisApp() {
        // the check registers once a process; each test has its own application
        ReflectionHelpers.setStaticField(Dead.class, "riskChecked", false);
        Dead.detectRisk(null);
    }

    @Test
    public void emulatorShowsTheWarning() {
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:user/release-keys");
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void plainPhoneShowsNothing() {
        ShadowBuild.setFingerprint("brand/phone/phone:11/RSR1/1:user/release-keys");
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
