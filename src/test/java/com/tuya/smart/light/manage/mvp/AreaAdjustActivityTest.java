/*
 * Exercises the room order screen after a third room, Hall, is added to home 1001 next to the
 * seeded Living room and Bedroom. Setup logs in, makes the home current, builds the screen and
 * lays out its list at 480 by 800 so rows exist as children. One test deletes the empty room
 * through its confirm dialog, one drags Hall up a row with synthetic touch events and reads the
 * saved order from the cloud, and two draw the done button to bitmaps to compare its pixels across
 * presses and measures. Helpers draw a view, send a touch at a given x, and re-lay out the list
 * after each list touch.
 */
package com.tuya.smart.light.manage.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.light.manage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The manage tab's room order screen: the home's rooms; an empty room is deleted in the cloud, one with devices stays. */
@RunWith(RobolectricTestRunner.class)
public class AreaAdjustActivityTest {
    private AreaAdjustActivity screen;
    private RecyclerView list;

    @Before
    public void openTheRoomOrderScreen() {
        TuyaCloud.reset(null);
        shadowOf(Looper.getMainLooper()).idle();
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        // Hall is added before the home is loaded, so it is the third row and has no devices.
        TuyaCloud.get().addRoom(1001, "Hall");
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId();
        shadowOf(Looper.getMainLooper()).idle();
        screen = Robolectric.buildActivity(AreaAdjustActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = screen.findViewById(R.id.srv_room_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void deletesTheEmptyRoomOnly() {
        assertEquals("[Living room, Bedroom, Hall]", rooms().toString());

        // Row 2 is Hall; its remove icon opens a confirm dialog whose confirm button comes from
        // the shared resources.
        list.getChildAt(2).findViewById(R.id.iv_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> left = new ArrayList<>();
        for (JSONObject room : TuyaCloud.get().getRooms(1001)) {
            left.add(room.getString("name"));
        }
        // Only Hall is gone from the cloud.
        assertEquals("[Living room, Bedroom]", left.toString());
    }

    @Test
    public void aRoomDraggedUpARowIsSavedThere() {
        View hall = list.getChildAt(2);
        // Touches one pixel inside the row's drag handle, with y made relative to the list by
        // adding the row's top.
        float x = hall.findViewById(R.id.rl_touch).getLeft() + 1, y = hall.getTop() + hall.findViewById(R.id.rl_touch).getTop() + 1;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Moves up in 5-pixel steps across one and a half row heights, enough to pass the row
        // above; each step also re-lays out the list.
        for (float dy = 0; dy <= hall.getHeight() * 1.5f; dy += 5) {
            touch(MotionEvent.ACTION_MOVE, x, y - dy);
        }
        // Released at the top of the list.
        touch(MotionEvent.ACTION_UP, x, 0);
        // Advances the clock one second so work posted with a delay after the drop runs before the
        // cloud is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        List<String> order = new ArrayList<>();
        for (JSONObject room : TuyaCloud.get().getRooms(1001)) {
            order.add(room.getString("name"));
        }
        // Hall and Bedroom have swapped places.
        assertEquals("[Living room, Hall, Bedroom]", order.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneButtonCancelledOrReleasedOutsideRestoresItsTextAndStays() {
        // Native graphics mode makes draw produce real pixels, so the bitmaps can differ.
        View done = screen.findViewById(R.id.btn_done);
        Bitmap untouched = drawn(done);
        press(done, MotionEvent.ACTION_DOWN, 10);
        // A cancel after a press must give the same pixels as never pressing.
        press(done, MotionEvent.ACTION_CANCEL, 10);
        assertTrue(untouched.sameAs(drawn(done)));
        press(done, MotionEvent.ACTION_DOWN, 10);
        // Releasing 200 pixels past the right edge is outside the button: the pixels are restored
        // and the screen does not finish.
        press(done, MotionEvent.ACTION_UP, done.getWidth() + 200);
        assertTrue(untouched.sameAs(drawn(done)));
        assertFalse(screen.isFinishing());
        press(done, MotionEvent.ACTION_DOWN, 10);
        // Only a press and release inside the button finishes the screen.
        press(done, MotionEvent.ACTION_UP, 10);
        assertTrue(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneButtonKeepsItsRadiusAfterAnEarlyEmptyMeasure() {
        View done = screen.findViewById(R.id.btn_done);
        Bitmap laidOut = drawn(done);
        // A measure at zero by zero followed by one at the real size must draw the same pixels as
        // the first layout.
        done.forceLayout();
        done.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        done.measure(View.MeasureSpec.makeMeasureSpec(done.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(done.getHeight(), View.MeasureSpec.EXACTLY));
        assertTrue(laidOut.sameAs(drawn(done)));
    }

    private static Bitmap drawn(View view) {
        // Needs a laid-out view, since createBitmap throws for a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void press(View view, int action, float x) {
        // Each press uses y at half the height and down time 0; only x and the action vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
    }

    private void touch(int action, float x, float y) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, y, 0));
        // Re-measuring and laying out after each event lets the list move its rows during the
        // drag.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private List<String> rooms() {
        List<String> rooms = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads the rows currently attached; at 800 pixels tall these cover all three rooms.
            rooms.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_room)).getText().toString());
        }
        return rooms;
    }
}
