/*
 * Opens the family_devices route for home 1001 after an SDK login on a reset cloud. It then drags
 * the first row below the second and presses save. The test checks that the rows swap on screen
 * and that the moved-up plug's stored homeDisplayOrder ends above the light's. The RecyclerView is
 * measured and laid out by hand at 480 by 800 after every change, because rows() reads the list's
 * current children, which are only placed by a layout pass.
 */
package com.tuya.smart.familydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.familydevices.activity.DevicesSortActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The route family_devices: a home's devices and groups in their order; a drag and "Done" store the new order. */
@RunWith(RobolectricTestRunner.class)
public class DevicesSortTest {
    private DevicesSortActivity sort;
    private RecyclerView list;

    @Before
    public void openTheOrderScreen() {
        TuyaCloud.reset(null);
        shadowOf(Looper.getMainLooper()).idle();
        // onError throws, so a failed login fails the setup itself rather than leaving an empty
        // screen for the test.
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // A plain activity serves as the starting context. The router records the
        // DevicesSortActivity intent on it, and that intent, with homeId 1001 put as a long,
        // builds the screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", 1001);
        UrlRouter.execute(UrlRouter.makeBuilder(from, "family_devices", bundle));
        sort = Robolectric.buildActivity(DevicesSortActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = sort.findViewById(R.id.srv_device_list);
        layout();
    }

    @Test
    public void aDraggedRowKeepsItsPlaceAfterDone() {
        assertEquals("[Ceiling light Living room, Desk plug Bedroom]", rows().subList(0, 2).toString());

        // drag the first row by its handle below the second
        View handle = list.getChildAt(0).findViewById(R.id.ivTouch);
        long t = SystemClock.uptimeMillis();
        // The same DOWN goes first to the handle and then to the list, so the handle's own
        // listener and the list's touch handling each see the start of one gesture.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moves 20 pixels at a time from y 20 to y 120, which is six steps. The idle and layout
        // after each step let the list swap rows and place them before the next move.
        for (int y = 20; y <= 120; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            layout();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 120, 0));
        shadowOf(Looper.getMainLooper()).idle();
        layout();
        assertEquals("[Desk plug Bedroom, Ceiling light Living room]", rows().subList(0, 2).toString());

        // The save button must finish the screen and write the new order. The plug, now first,
        // must then hold the larger homeDisplayOrder.
        sort.findViewById(R.id.toolbar_right_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sort.isFinishing());
        assertTrue(TuyaCloud.get().getDevice("dev_plug_1").getIntValue("homeDisplayOrder")
                > TuyaCloud.get().getDevice("dev_light_1").getIntValue("homeDisplayOrder"));
    }

    /**
     * Reads the name and room of each child in screen order. Only rows that fit in the 800-pixel
     * height are children, so subList(0, 2) needs at least two of them on screen.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvDeviceName)).getText() + " " + ((TextView) row.findViewById(R.id.tvDeviceRoom)).getText());
        }
        return rows;
    }

    private void layout() {
        // Exact 480 by 800 specs give the list a fixed size, so the same rows are laid out in
        // every run.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
