/*
 * Exercises the mesh scan header from BlueMeshService with Bluetooth LE, its permissions and GPS
 * made available in Robolectric. The test builds the header's view, advances the clock past the
 * search, confirms the resulting dialog and checks which screen starts.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.bleconfig.activity.BLEScanActivity;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The mesh scan header that the mesh service hands out: its search finds the unpaired mesh bulb, and "Add device" opens the Bluetooth add screen. */
@RunWith(RobolectricTestRunner.class)
public class MeshScanHeaderTest {

    @Test
    public void theHeaderFindsTheMeshBulbAndOpensTheAddScreen() {
        TuyaCloud.reset(null);
        Application app = RuntimeEnvironment.getApplication();
        // All of this is set before getView, because the first assertion expects the search to be
        // showing already.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // enable() on the default adapter turns Bluetooth on in Robolectric's shadow.
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        // The header comes from the registered service and is not built directly, so the service's
        // own wiring is covered.
        BlueMeshService service = MicroContext.findServiceByInterface(BlueMeshService.class.getName());
        IBlueMeshViewManager header = service.getBlueMeshViewManager(home);
        View view = header.getView(LayoutInflater.from(home), new FrameLayout(home), false);
        // Bluetooth and GPS on: the search runs at once (8 s), showing the searching hint
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_mesh_scaning).getVisibility());
        // Nine seconds runs past the eight-second search, so the found state can show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_mesh_scanned).getVisibility());
        // The dialog shown on finding the bulb is confirmed through its tv_confirm view.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BLEScanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // onDestroy is called last, after every check on the header's view.
        header.onDestroy();
    }
}
