/*
 * Tests the run-log screens against a run made in setUp: the "scene_movie" scene is executed in
 * home 1001 while the plug "dev_plug_1" is offline. The first test finds the run's "Failed" result
 * in the log list and taps its clickable span, which opens a dialog listing each action's outcome.
 * It then picks the failed action and feeds the started intent into ExceptionDetailActivity to
 * read the device's error. The second test deletes the scene from TuyaCloud and clears the local
 * scene map before the same tap, which must end in a toast. Log loading is asynchronous, so
 * waitFor polls each condition while idling the main looper.
 */
package com.tuya.smart.scene.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.logs.activity.ExceptionDetailActivity;
import com.tuya.smart.scene.logs.activity.SceneLogsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The run logs of the home: each run of the last week, the results of a failed run's actions, a failed action's devices. */
@RunWith(RobolectricTestRunner.class)
public class SceneLogsActivityTest {

    /**
     * Runs before each test, so every test finds exactly this one run, with the plug failing, in
     * the log.
     */
    @Before
    public void runASceneWithAnOfflineDevice() {
        TuyaCloud.reset(null);
        idle();
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        idle();
        // Its result is discarded; the call and the idle() after it come before the scene runs,
        // and the screens below get the home id 1001 from their intent.
        SceneUtil.getHomeId();
        idle();
        // Taken offline before the run, so the run records the plug's action as failed with
        // "Device offline" while the light's action succeeds; the dialog assertions below depend
        // on both.
        TuyaCloud.get().setDeviceOnline("dev_plug_1", false);
        // The callback is null, so the run's outcome is checked only through the log screens,
        // after idle() lets it finish.
        TuyaHomeSdk.newSceneInstance("scene_movie").executeScene(1001, null);
        idle();
    }

    @Test
    public void listsTheRunAndOpensTheFailedActionsDevices() throws InterruptedException {
        // setup() drives create, start and resume, which begins loading the logs for the home id
        // in the extra.
        SceneLogsActivity logs = Robolectric.buildActivity(SceneLogsActivity.class,
                new Intent().putExtra("homeId", 1001L)).setup().get();
        RecyclerView list = logs.findViewById(R.id.rv_logs);
        // The adapter fills only after the log request answers, so its item count is polled rather
        // than read once.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // RecyclerView creates its item views only in layout, so without this the tree would hold
        // no row texts.
        layout(list);
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.contains("Movie night"));
        assertTrue(texts.toString(), texts.contains("Failed"));

        // Assumes the result text is a Spanned carrying at least one ClickableSpan; spans[0] is
        // the link, and its onClick is invoked directly with the TextView as its widget.
        TextView result = findText(list, "Failed");
        ClickableSpan[] spans = ((Spanned) result.getText()).getSpans(0, result.length(), ClickableSpan.class);
        spans[0].onClick(result);
        // The dialog is created after the run's detail arrives, so its appearance is polled too.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView actions = dialog.getListView();
        // Two items, one for each of the scene's actions, in the order the dialog lists them.
        assertEquals(2, actions.getAdapter().getCount());
        assertEquals("Ceiling light: succeeded", actions.getAdapter().getItem(0));
        assertEquals("Desk plug: Device offline", actions.getAdapter().getItem(1));
        // Item 1 is the plug's failed action; clicking it starts the exception detail screen.
        shadowOf(actions).performItemClick(1);
        idle();

        Intent detail = shadowOf(logs).getNextStartedActivity();
        // The intent from the click is handed to ExceptionDetailActivity unchanged, so the test
        // checks that it carries everything the detail screen needs.
        ExceptionDetailActivity exceptions = Robolectric.buildActivity(ExceptionDetailActivity.class, detail).setup().get();
        idle();
        // The detail screen uses the same id, R.id.rv_logs, for its device list.
        RecyclerView devices = exceptions.findViewById(R.id.rv_logs);
        layout(devices);
        assertTrue(texts(devices).contains("Device offline"));
    }

    @Test
    public void aRunOfADeletedSceneSaysSo() throws InterruptedException {
        // Deleted elsewhere: the phone's scene cache (kept from an earlier screen) is out of date.
        TuyaCloud.get().deleteScene("scene_movie");
        // Without this the screen would still find the scene in the local map; clearing it makes
        // the tap consult the cloud, where the scene is gone.
        SceneDataModelManager.getInstance().clearSceneMap();
        SceneLogsActivity logs = Robolectric.buildActivity(SceneLogsActivity.class,
                new Intent().putExtra("homeId", 1001L)).setup().get();
        RecyclerView list = logs.findViewById(R.id.rv_logs);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
        TextView result = findText(list, "Failed");
        ((Spanned) result.getText()).getSpans(0, result.length(), ClickableSpan.class)[0].onClick(result);
        // The toast replaces the dialog in this case, so the test polls for it instead of for a
        // dialog.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This scene no longer exists", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lays the list out 1080 px wide and at most 4000 px tall; rows below that height would not be
     * created and their texts would be missing.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Returns the texts of every TextView under view, depth-first and in child order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * First TextView, depth-first, whose plain text (spans dropped by toString) equals text, or
     * null if none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The log requests run on RxJava's io thread, their answers on the main looper. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks before each try, so a condition that already holds costs nothing. Otherwise it
        // tries at most 100 times, sleeping 20 ms of real time so the io thread can answer, then
        // running two seconds of main-looper tasks: at most about 2 s of wall time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more after the loop, so a condition that never came true fails here.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Advances the main-looper clock two seconds, so delayed posts run as well as those already
     * due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
