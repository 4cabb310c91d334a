/*
 * Covers two ways into the multi-camera grid. First the home screen is set up, two tab labels are
 * clicked in turn, and the Smart tab's camera icon has to start CameraMutliActivity carrying
 * homeId 1001. That home screen is then destroyed. Next, the "camera_mutli_panel" route is run
 * with a recorder's subDeviceIds. The grid built from it is polled until its status is live, and a
 * screenshot of the selected camera has to leave exactly one file in that camera's snapshot
 * folder.
 */
package com.tuya.smart.ipc.multipanel;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.rows;
import static com.tuya.smart.ipc.CameraTestSupport.status;
import static com.tuya.smart.ipc.CameraTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.ipc.CameraTestSupport;
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMutliActivity;
import com.tuya.smart.scene.ui.customer.lighting.fragment.SceneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

/** The multi-camera grid from the Smart tab's camera icon, and from its route (a recorder's cameras): its cameras preview, the selected one takes a snapshot. */
@RunWith(RobolectricTestRunner.class)
public class CameraMutliActivityTest {

    @Test
    public void gridPreviewsTheHomesCamerasAndSnapshotsTheSelectedOne() throws InterruptedException {
        CameraTestSupport.loggedIn();
        // the home list loads the home's config (camera preview on, from 1 camera): the Smart tab's camera icon opens the grid
        ActivityController<FamilyHomeActivity> homeScreen = Robolectric.buildActivity(FamilyHomeActivity.class).setup();
        // The two tab labels are clicked in this order, each followed by idle(), to reach the
        // Smart tab.
        for (int tab : new int[] {R.string.ty_light_lamp, R.string.start_tab_scene}) {
            ArrayList<View> label = new ArrayList<>();
            // findViewsWithText matches any view whose text contains the label, ignoring case, so
            // the next line keeps exact matches only.
            homeScreen.get().getWindow().getDecorView().findViewsWithText(label, homeScreen.get().getString(tab), View.FIND_VIEWS_WITH_TEXT);
            label.removeIf(l -> !((TextView) l).getText().toString().equals(homeScreen.get().getString(tab)));
            ((View) label.get(0).getParent()).performClick();
            idle();
        }
        View icon = SceneFragment.newInstance().getView().findViewById(R.id.iv_menu_ipc);
        // The icon is only shown when the home's config enables camera preview, so a hidden icon
        // here means that config was not loaded.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Intent fromIcon = shadowOf(homeScreen.get()).getNextStartedActivity();
        assertEquals(CameraMutliActivity.class.getName(), fromIcon.getComponent().getClassName());
        // The default of 0 makes a missing homeId extra fail the assert.
        assertEquals(1001L, fromIcon.getLongExtra("homeId", 0));
        // The home screen is taken through pause, stop and destroy before the route part starts.
        homeScreen.pause().stop().destroy();

        Application app = RuntimeEnvironment.getApplication();
        // The screenshot writes a file into the snapshot folder, so the storage permission is
        // granted before the grid opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle home = new Bundle();
        home.putStringArrayList("subDeviceIds", new java.util.ArrayList<>(java.util.List.of("dev_cam_1", "dev_cam_3")));
        // The route takes the camera ids from the Bundle's "subDeviceIds" list.
        UrlRouter.execute(UrlRouter.makeBuilder(app, "camera_mutli_panel").putExtras(home));
        Intent open = shadowOf(app).getNextStartedActivity();
        CameraMutliActivity grid = Robolectric.buildActivity(CameraMutliActivity.class, open).setup().get();
        // the cameras are read on a worker thread
        for (int i = 0; i < 100 && !status(grid).equals(grid.getString(R.string.ipc_status_live)); i++) {
            Thread.sleep(20);
            idle();
        }
        // Rows are the failure message so that a grid that never went live shows what it did show.
        assertEquals(rows(grid).toString(), grid.getString(R.string.ipc_status_live), status(grid));
        // The grid marks dev_cam_1, shown by its name "Front door camera", as the selected camera.
        assertTrue(rows(grid).toString(), rows(grid).contains(grid.getString(R.string.ipc_multi_selected, "Front door camera")));

        tap(grid, grid.getString(R.string.ipc_panel_button_screenshot));
        assertEquals(grid.getString(R.string.ipc_screenshot_saved_tips_android), status(grid));
        // Only the selected camera's folder is counted. list() returns null if that folder was
        // never created, so a missing snapshot fails with an exception instead of a count.
        assertEquals(1, new File(IPCCameraUtils.recordSnapshotPath("dev_cam_1")).list().length);
    }
}
