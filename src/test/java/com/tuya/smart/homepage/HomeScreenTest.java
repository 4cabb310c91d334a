/*
 * Robolectric tests that drive FamilyHomeActivity opened on its "ty_device" tab, as a logged-in
 * demo account, against a freshly reset TuyaCloud. Setup and most UI steps drain the main looper
 * so that posted callbacks have run before anything is asserted. Screens are searched by visible
 * text with find. Effects are read back from the cloud's device records (dp1), from intents the
 * activity started, from the room that TuyaHomeSdk reports for a lamp, or from the dialogs shown.
 * Each test's activity is taken through pause, stop and destroy afterwards.
 */
package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.homepage.view.bean.DeviceMoveSortListener;
import com.tuya.smart.homepage.view.light.mvp.DeviceAdjustActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.hometab.util.AutoStartDialogHelper;
import com.tuya.smart.scene.ui.customer.lighting.fragment.SceneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The lighting home as the start shows it: the home screen's "ty_device" tab (LightHomepageViewServiceImpl).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private ActivityController<FamilyHomeActivity> controller;
    private FamilyHomeActivity home;

    /**
     * Runs the tasks already queued on the main looper, so work that the code under test posted
     * (login results, clicks, list updates) is done before the next step reads the screen.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void lightsTabOfTheHomeScreen() {
        // A reset cloud keeps changes from an earlier test, such as lamps switched off or a lamp
        // moved, out of this one; the idle lets tasks queued meanwhile finish before the login.
        TuyaCloud.reset(null);
        idle();
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                // Throwing here fails the setup at once, instead of letting the tests run logged
                // out and fail later on an unrelated assertion.
                throw new AssertionError(error);
            }
        });
        // The login result has to be delivered before the activity is built, or the home screen
        // would start without a session.
        idle();
        Intent intent = new Intent(MicroContext.getApplication(), FamilyHomeActivity.class).putExtra("tab", "ty_device");
        // setup() takes the activity through create, start and resume, so its tabs and fragments
        // exist when the test begins.
        controller = Robolectric.buildActivity(FamilyHomeActivity.class, intent).setup();
        home = controller.get();
        idle();
    }

    @After
    public void closeHome() {
        // Ends this test's activity so it does not stay running alongside the one the next test
        // builds.
        controller.pause().stop().destroy();
    }

    /** The text view under the view that shows the text. */
    private static TextView find(View view, String text) {
        // Depth-first search that returns the first matching TextView in child order, or null when
        // none matches; isShown() skips views that are hidden, such as those of a tab not in view,
        // so only on-screen text is found.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View screen() {
        // The decor view is the window's root, so searches cover the toolbar and the tab bar as
        // well as the page.
        return home.getWindow().getDecorView();
    }

    private static void layout(RecyclerView list) {
        // An exact 480×800 measure and layout makes the list create and position its rows;
        // getChildAt, getTop and getBottom below depend on this pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static Object dp1(String devId) {
        // Reads data point "1" of the device from the cloud's own record, so the check sees what
        // reached the cloud and not only what the screen shows.
        return TuyaCloud.get().getDevice(devId).getJSONObject("dps").get("1");
    }

    @Test
    public void showsTheRoomsAndTheirLamps() {
        assertNotNull(find(screen(), "Living room"));
        assertNotNull(find(screen(), "Bedroom"));
        assertNotNull(find(screen(), "Ceiling light"));
    }

    /** Each tab keeps its page: Smart, Lights, Smart again show the lamps and the Smart toolbar. */
    @Test
    public void switchingTabsKeepsEachTabsPage() {
        ((View) find(screen(), "Smart").getParent()).performClick();
        // The click is on the label's parent, which holds the tab's click handling.
        idle();
        ((View) find(screen(), "Lights").getParent()).performClick();
        idle();
        assertNotNull(find(screen(), "Ceiling light"));
        ((View) find(screen(), "Smart").getParent()).performClick();
        idle();
        // Keeps the last SceneFragment among the manager's fragments; if there is none, smart
        // stays null and the next line fails with a NullPointerException.
        Fragment smart = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            smart = page instanceof SceneFragment ? page : smart;
        }
        assertEquals("My Home", ((TextView) smart.getView().findViewById(R.id.toolbar_left_title)).getText().toString());
    }

    @Test
    public void allOffTurnsTheRoomsLampsOff() {
        // The first visible "All off" match is clicked, and the cloud record then shows data point
        // 1 of dev_light_1 as false; "All on" sets it back to true.
        find(screen(), "All off").performClick();
        idle();
        assertEquals(Boolean.FALSE, dp1("dev_light_1"));
        find(screen(), "All on").performClick();
        idle();
        assertEquals(Boolean.TRUE, dp1("dev_light_1"));
    }

    @Test
    public void aLampTileOpensItsPanel() {
        ((View) find(screen(), "Ceiling light").getParent().getParent()).performClick();
        idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent can be read only once.
        Intent panel = shadowOf(home).getNextStartedActivity();
        assertNotNull(panel);
        assertEquals("dev_light_1", panel.getStringExtra("devId"));
    }

    @Test
    public void lampManagementMovesLampsAndTellsTheSortListeners() {
        final List<String> heard = new ArrayList<>();
        // The same service instance that the home page uses, found by its interface name, so the
        // registered listener is the one it notifies.
        AbsHomePageViewService service = MicroContext.findServiceByInterface(AbsHomePageViewService.class.getName());
        DeviceMoveSortListener listener = new DeviceMoveSortListener() {
            @Override
            public void onMoveSortListener() {
                heard.add("sorted");
            }
        };
        service.registerOnSortListener(listener);
        home.findViewById(R.id.iv_menu_first).performClick();
        // Robolectric records the start without launching anything, so the adjust screen is built
        // by hand from this intent.
        Intent adjustIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceAdjustActivity.class.getName(), adjustIntent.getComponent().getClassName());
        DeviceAdjustActivity adjust = Robolectric.buildActivity(DeviceAdjustActivity.class, adjustIntent).setup().get();
        idle();
        // rows: the living room (open) with its lamp, the bedroom; the lamp is dragged under the bedroom
        RecyclerView list = adjust.findViewById(R.id.rv_room_list);
        layout(list);
        // Row 1 is the lamp under the open living room; its drag handle starts the move.
        View handle = list.getChildAt(1).findViewById(R.id.item_iv_drag);
        long t = SystemClock.uptimeMillis();
        int y0 = list.getChildAt(1).getTop() + 10;
        // The handle gets its own down event in its own coordinates (10,10) before the list gets
        // one at the row's position, as both take part in starting the drag.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
        // Moves in 20 px steps from 10 px inside the lamp row to 40 px below the bedroom row; for
        // example, with y0 = 110 and that row's bottom at 300 the moves are at 110, 130 … 340. The
        // event time t + y keeps rising, and each step idles and re-lays the list so rows move as
        // they would on a device.
        for (int y = y0; y <= list.getChildAt(2).getBottom() + 40; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
            idle();
            layout(list);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, list.getChildAt(2).getBottom() + 40, 0));
        idle();
        // The release below the bedroom row has moved the lamp into room 2002 in the SDK's data.
        assertEquals(2002L, TuyaHomeSdk.getDataInstance().getDeviceRoomBean("dev_light_1").getRoomId());
        adjust.findViewById(R.id.btn_done).performClick();
        // The check comes after unregistering, so the single "sorted" entry must already have been
        // delivered when Done was clicked.
        service.unRegisterOnSortListener(listener);
        assertEquals("[sorted]", heard.toString());
        assertTrue(adjust.isFinishing());
    }

    @Test
    public void autoStartTipOpensTheAppsSettingsUntilConfirmed() {
        // Cancel leaves the tip to show again (a new dialog the second time); confirm opens the
        // app's details settings, after which a further call shows no new dialog.
        AutoStartDialogHelper.showAutoStartDialog(home);
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_cancel).performClick();
        AutoStartDialogHelper.showAutoStartDialog(home);
        assertTrue(ShadowDialog.getLatestDialog() != tip);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        Dialog last = ShadowDialog.getLatestDialog();
        AutoStartDialogHelper.showAutoStartDialog(home);
        assertTrue(ShadowDialog.getLatestDialog() == last);
    }
}
