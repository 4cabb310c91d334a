/*
 * Opens the home activity on its scene tab and drives the rooms' scenes with clicks, long clicks
 * and raw touch events. It then checks device data points and light-rule records in the in-memory
 * cloud, or the next activity started. sceneTab keeps the activity's controller in a field so that
 * closeHome, run after each test, can pause, stop and destroy it. Every test here calls sceneTab
 * first. find skips views that are not shown and returns something clickable, while currentPage
 * limits a search to the pager's current page.
 */
package com.tuya.smart.scene.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.scene.SceneScreens;
import com.tuya.smart.scene.lighting.activity.LightingSceneCreateActivity;
import com.tuya.smart.scene.ui.customer.lighting.fragment.SceneFragment;
import com.tuya.smart.uispecs.component.swipetoloadlayout.ISwipeContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The home screen's scene tab (SceneMainService): the rooms' light scenes, run, edit, delete, room on/off. */
@RunWith(RobolectricTestRunner.class)
public class SceneTabTest {

    /**
     * A view that is not shown returns null, so hidden subtrees and off-screen pages are pruned.
     * On a text match it climbs to the nearest ancestor with a click listener, or to the topmost
     * View ancestor if none has one.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            // A tile or a row takes the click on the view that holds the listener.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Set by sceneTab and closed by closeHome, one per test.
     */
    private ActivityController<FamilyHomeActivity> controller;

    private FamilyHomeActivity sceneTab() {
        new SceneScreens();
        // The "tab" extra set to "ty_scene" makes the home screen open on the scene tab.
        Intent intent = new Intent(MicroContext.getApplication(), FamilyHomeActivity.class).putExtra("tab", "ty_scene");
        controller = Robolectric.buildActivity(FamilyHomeActivity.class, intent).setup();
        // Lets the scene loads finish before any test looks at the screen.
        SceneScreens.idle();
        return controller.get();
    }

    /** The tab's page is one instance while its view lives: the home screen closes as the app's would. */
    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    /**
     * Reads a data point straight from the cloud's device record, not from the UI. The value is
     * null if the point is missing.
     */
    private static Object dp(String devId, String dpId) {
        return TuyaCloud.get().getDevice(devId).getJSONObject("dps").get(dpId);
    }

    /** The start's tab title and colours (ResourceInitializer.initTabConfig) on the home screen's scene tab. */
    @Test
    public void theSceneTabShowsTheStartsTitleInItsSelectedColour() {
        FamilyHomeActivity home = sceneTab();
        ArrayList<View> shown = new ArrayList<>();
        // Takes the first view whose text matches the scene tab's title string.
        home.getWindow().getDecorView().findViewsWithText(shown, home.getString(R.string.start_tab_scene), View.FIND_VIEWS_WITH_TEXT);
        TextView title = (TextView) shown.get(0);
        // The tab is open, so its current colour is the selected one. The colour for the empty
        // state set is the list's default, which must be the normal colour.
        assertEquals(home.getColor(R.color.start_tab_selected), title.getCurrentTextColor());
        assertEquals(home.getColor(R.color.start_tab_normal), title.getTextColors().getColorForState(new int[0], 0));
    }

    @Test
    public void aRoomsLightSceneRunsAndLongPressEditsIt() {
        FamilyHomeActivity home = sceneTab();
        View screen = home.getWindow().getDecorView();
        assertNotNull(find(screen, "Living room"));
        find(screen, "Relax").performClick();
        SceneScreens.idle();
        // Running Relax sets data point "3" of the light to 300. The held-tile test expects 500
        // there, showing that the scene did not run.
        assertEquals(300, ((Number) dp("dev_light_1", "3")).intValue());

        find(screen, "All off").performClick();
        SceneScreens.idle();
        // "All off" switches the light's data point "1" off.
        assertEquals(Boolean.FALSE, dp("dev_light_1", "1"));

        // A long click opens the editor in edit mode instead of running the scene.
        find(screen, "Relax").performLongClick();
        SceneScreens.idle();
        // getNextStartedActivity pops the intent, so it can be read only once.
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(LightingSceneCreateActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));
    }

    @Test
    public void aSceneOfARoomWithoutLightsIsOfferedForDeletion() {
        FamilyHomeActivity home = sceneTab();
        View screen = home.getWindow().getDecorView();
        // Switches to the Bedroom room. Tapping Reading there opens a dialog, and Confirm in that
        // dialog deletes the scene.
        find(screen, "Bedroom").performClick();
        SceneScreens.idle();
        find(screen, "Reading").performClick();
        SceneScreens.idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm").performClick();
        SceneScreens.idle();
        // The deletion is checked in the cloud: no "tuya.m.light.rule" record may still have the
        // code "light_scene_reading".
        for (Object rule : TuyaCloud.get().getRecords("tuya.m.light.rule")) {
            assertTrue(!"light_scene_reading".equals(((com.alibaba.fastjson.JSONObject) rule).getString("code")));
        }
        // The tile must also be gone from what is shown, since find ignores hidden views.
        assertNull(find(screen, "Reading"));
    }

    /** A finger held on a tile and lifted: the scene's edit screen opens, the scene doesn't run. */
    @Test
    public void aHeldTileOpensTheEditorWithoutRunningTheScene() {
        FamilyHomeActivity home = sceneTab();
        View tile = find(home.getWindow().getDecorView(), "Relax");
        long down = SystemClock.uptimeMillis();
        // The finger goes down at (5,5). The looper then runs one second ahead, past the
        // long-press delay, before the finger lifts, so the lift must not count as a click.
        tile.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tile.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        SceneScreens.idle();
        assertEquals(LightingSceneCreateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // 500 rather than Relax's 300 means the scene did not run.
        assertEquals(500, ((Number) dp("dev_light_1", "3")).intValue());
    }

    /** Rooms put in another order, then the list pulled: the first tab's page shows the first room's scenes. */
    @Test
    public void reorderedRoomsShowTheirOwnScenes() {
        FamilyHomeActivity home = sceneTab();
        // Puts room 2002 before 2001 in home 1001. The pulled list should then follow the new
        // order.
        TuyaCloud.get().sortRooms(1001, Arrays.asList(2002L, 2001L));
        SceneFragment.newInstance().mPresenter.getSceneListNeedRefresh(true);
        SceneScreens.idle();
        View page = currentPage(home.getWindow().getDecorView());
        // After the reorder the first page holds Reading, the scene from the Bedroom test, and not
        // Living room's Relax.
        assertNotNull(find(page, "Reading"));
        assertNull(find(page, "Relax"));
    }

    /**
     * Searches depth first for a ViewPager whose adapter is ISwipeContent and returns that
     * adapter's current content, or null.
     */
    private static View currentPage(View view) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() instanceof ISwipeContent) {
            return ((ISwipeContent) ((ViewPager) view).getAdapter()).getCurrentContent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = currentPage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
