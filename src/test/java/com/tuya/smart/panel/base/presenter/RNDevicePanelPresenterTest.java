/*
 * Opens a device panel the way the app does: the panel caller service starts it from a plain
 * AppCompatActivity, and the started Intent builds BasePanelReactActivity. The test then uses the
 * RNDevicePanelPresenter held by the panel manager to publish a dp, save a property and read it
 * back, read the device info and open the settings screen. Each result is checked against the
 * cloud records or the next started activity.
 */
package com.tuya.smart.panel.base.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** What a React Native panel, opened for its device by the app, asks of it: send data points, keep properties, its info, its settings. */
@RunWith(RobolectricTestRunner.class)
public class RNDevicePanelPresenterTest {
    /**
     * Shared callback that fails the test on any error and ignores success.
     */
    private static final IResultCallback OK = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            throw new AssertionError(error);
        }

        @Override
        public void onSuccess() {
        }
    };

    @Test
    public void panelControlsItsDevice() {
        PanelTestSupport.loggedIn();
        Activity home = Robolectric.setupActivity(AppCompatActivity.class);
        ((AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName())).goPanelWithCheckAndTip(home, "dev_light_1");
        PanelTestSupport.idle();
        ActivityController<BasePanelReactActivity> opened = Robolectric.buildActivity(BasePanelReactActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        BasePanelReactActivity panel = opened.get();
        RNDevicePanelPresenter presenter = (RNDevicePanelPresenter) panel.getPanelManager().getPresenter();

        // Publishes dp 1 as false and saves scene_color, then idles before the light's dp is
        // checked in the cloud.
        presenter.send("{\"1\":false}", OK);
        presenter.saveDeviceProperty("scene_color", "warm", OK);
        PanelTestSupport.idle();
        assertEquals(Boolean.FALSE, TuyaCloud.get().getDevice("dev_light_1").getJSONObject("dps").get("1"));

        // One-element array so the anonymous callback can hand out the property, which is checked
        // after idle.
        final Object[] props = new Object[1];
        presenter.getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                props[0] = map.get("scene_color");
            }

            @Override
            public void onError(String code, String msg) {
                throw new AssertionError(msg);
            }
        });
        PanelTestSupport.idle();
        assertEquals("warm", props[0]);

        // getDevInfo returns its map directly, without a callback.
        WritableMap info = presenter.getDevInfo();
        assertEquals("Ceiling light", info.getString("name"));

        presenter.gotoMoreActivity();
        PanelTestSupport.idle();
        Intent more = shadowOf(panel).getNextStartedActivity();
        assertEquals(PanelMoreActivity.class.getName(), more.getComponent().getClassName());
        // Destroys the panel activity at the end of the test.
        opened.destroy();
    }
}
