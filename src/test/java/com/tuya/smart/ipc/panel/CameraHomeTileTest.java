/*
 * Loads the home list through HomePagePresenter into a fragment that records the tiles it
 * receives. The test clicks tiles by name and reads the intent each click starts.
 * CameraPanelActivity, DoorBellCameraActivity and CameraStationActivity must each come back with
 * the device's id, plus the local key for the camera. The test then gives the camera product
 * another product's UI info, marks dev_cam_2 as a React Native panel, and reloads. Garden camera
 * must then open BasePanelReactActivity with "needCamera" set.
 */
package com.tuya.smart.ipc.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.homepage.HomeListTest;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.panel.activity.CameraPanelActivity;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.ipc.station.activity.CameraStationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A home list tile of a camera, a doorbell, a base station opens its panel: the panel chain picks it by the device's UI name. */
@RunWith(RobolectricTestRunner.class)
public class CameraHomeTileTest {
    /**
     * Shared by TileList and the tap helper. It is cleared and refilled on each updateData, so
     * after a reload it holds only the latest tiles.
     */
    private static final List<HomeItemUIBean> tiles = new ArrayList<>();

    /** The home list view, keeping the tiles it was given. */
    public static class TileList extends HomeListTest.ListFragment {
        /**
         * The home property and rooms are ignored; only the tile list is kept.
         */
        @Override
        public void updateData(HomeProperty homeProperty, List<RoomUIBean> roomList, List<HomeItemUIBean> items) {
            tiles.clear();
            tiles.addAll(items);
        }
    }

    /**
     * Clicks the first tile whose name equals name. Calling equals on name tolerates tiles without
     * a name. idle() runs the click's posted work before the started intent is read.
     * getNextStartedActivity consumes that intent, so successive taps each see their own.
     */
    private static Intent tap(HomePagePresenter presenter, FragmentActivity home, String name) {
        for (HomeItemUIBean tile : tiles) {
            if (name.equals(tile.getName())) {
                presenter.onItemClick(tile);
                CameraTestSupport.idle();
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + name);
    }

    @Test
    public void cameraDoorbellAndStationTilesOpenTheirPanels() {
        CameraTestSupport.loggedIn();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TileList list = new TileList();
        // commitNow attaches the fragment synchronously, so it is in place before the presenter is
        // built on it.
        home.getSupportFragmentManager().beginTransaction().add(list, "list").commitNow();
        // The same fragment serves as both arguments of the presenter.
        HomePagePresenter presenter = new HomePagePresenter(list, list);
        presenter.requestListDataAtInit();
        CameraTestSupport.idle();

        Intent camera = tap(presenter, home, "Front door camera");
        assertEquals(CameraPanelActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("dev_cam_1", camera.getStringExtra("extra_camera_uuid"));
        // Besides the device id, the camera panel needs the camera's local key.
        assertEquals("camlocalkey1", camera.getStringExtra("extra_camera_local_key"));
        Intent doorbell = tap(presenter, home, "Doorbell");
        assertEquals(DoorBellCameraActivity.class.getName(), doorbell.getComponent().getClassName());
        assertEquals("dev_doorbell_1", doorbell.getStringExtra("extra_camera_uuid"));
        Intent station = tap(presenter, home, "Base station");
        assertEquals(CameraStationActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("dev_station_1", station.getStringExtra("extra_camera_uuid"));
        // a camera whose panel is React Native gets the RN panel, told to add the camera's parts
        TuyaCloud.get().getProduct("prod_camera").put("uiInfo", TuyaCloud.get().getProduct("prod_light").get("uiInfo"));
        TuyaCloud.get().updateDevice("dev_cam_2", JSONObject.parseObject("{\"uiType\": \"RN\", \"ui\": \"lamp_1.0.0\", \"rnFind\": true}"));
        // Reloading refreshes the tiles, so the tap below sees dev_cam_2's new RN fields.
        presenter.requestListData();
        CameraTestSupport.idle();
        Intent rnPanel = tap(presenter, home, "Garden camera");
        assertEquals(BasePanelReactActivity.class.getName(), rnPanel.getComponent().getClassName());
        // The default of false makes a missing "needCamera" extra fail the assert.
        assertTrue(rnPanel.getBooleanExtra("needCamera", false));
        presenter.onDestroy();
    }
}
