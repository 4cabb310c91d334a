/*
 * Mounts the scene service's view in a bare activity, loads the scene list and checks that a
 * pinned scene is shown and runs. Running it is checked on the in-memory cloud, where the plug's
 * data point "1" must become true.
 */
package com.tuya.smart.scene.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.SceneScreens;
import com.tuya.smart.scene.api.SceneService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's strip of pinned scenes (SceneService): a tap runs the scene. */
@RunWith(RobolectricTestRunner.class)
public class PinnedScenesTest {

    /**
     * Searches depth first, children in order. Returns the first TextView whose whole text equals
     * the given text, not a clickable parent, or null when there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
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

    @Test
    public void aPinnedSceneRunsFromTheHomePage() {
        new SceneScreens();
        Activity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(home);
        home.setContentView(container);
        SceneService service = MicroContext.findServiceByInterface(SceneService.class.getName());
        container.addView(service.getView(home, LayoutInflater.from(home), container, false));
        // Asks for the scene list. SceneScreens.idle() then lets the answers arrive before the
        // container is searched.
        service.getSceneList(home);
        SceneScreens.idle();

        // Fails with a NullPointerException on isShown if the scene is not found.
        View scene = find(container, "Movie night");
        assertTrue(scene.isShown());
        // "Evening light" must not appear anywhere in the strip.
        assertTrue(find(container, "Evening light") == null);
        scene.performClick();
        SceneScreens.idle();
        // The effect is read from the cloud's device record, not from the UI.
        assertTrue(TuyaCloud.get().findDevice("dev_plug_1").getJSONObject("dps").getBooleanValue("1"));
        service.onDestroy(home);
    }
}
