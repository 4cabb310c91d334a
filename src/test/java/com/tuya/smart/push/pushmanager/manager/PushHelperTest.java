package com.tuya.smart.push.pushmanager.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.scan.ScanTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import unnamed.CacheStore;

/**
 * The push channel that the start chooses for a logged-in user (PushHelper.initPush): by the
 * account's region, the channel modules in the app, their keys and the phone's maker.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    @Before
    public void loginOnAVivoPhone() {
        ScanTest.login();
        ShadowBuild.setManufacturer("vivo");
    }

    private static void initPush() {
        PushHelper.getInstance().initPush();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seed: an account outside +86, no FCM sender id, no maker's key: no channel, not even vivo's on a vivo phone. */
    @Test
    public void withoutKeysNoChannelIsChosen() {
        CacheStore.putBoolean("push_chanel_select", true);
        initPush();
        assertTrue(TuyaCloud.get().getRecords("push.device").isEmpty());
        assertFalse(CacheStore.getBoolean("push_chanel_select"));
    }

    /** With the manifest's FCM sender id, such an account takes FCM, ahead of the phone maker's channel. */
    @Test
    public void aSenderIdChoosesFcm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString("SENDER_ID", "123456789012");
        initPush();
        assertTrue(CacheStore.getBoolean("push_chanel_select"));
        assertTrue(TuyaCloud.get().getRecords("push.device").isEmpty());
    }
}
