/*
 * Opens PanelMoreActivity as a group's settings screen (more type 3) for a group that TuyaCloud
 * creates during setup. Rows are clicked by their visible text, and dialogs are confirmed through
 * their tv_confirm button. The rename test checks that a blank name is refused with a toast before
 * a real name reaches both the cloud and the title, and then dismisses the group. The icon test
 * goes through the group information screen to the icon picker and checks the saved iconUrl.
 */
package com.tuya.smart.panel.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** A group panel's settings (more type 3): rename, dismiss, and its icon from the base information. */
@RunWith(RobolectricTestRunner.class)
public class GroupPanelMoreTest {
    private long groupId;
    private PanelMoreActivity more;

    @Before
    public void openGroupSettings() {
        PanelTestSupport.loggedIn();
        // createGroup returns the stored group as JSON. Its id is kept so tests can read the group
        // back and pass it to the screen.
        groupId = TuyaCloud.get().createGroup(1001, "Lamps", "prod_light", Collections.singletonList("dev_light_1")).getLongValue("id");
        // As the group panel's more button hands them over
        Intent intent = new Intent(MicroContext.getApplication(), PanelMoreActivity.class)
                .putExtra("extra_panel_more_type", 3).putExtra("extra_panel_dev_id", "dev_light_1")
                .putExtra("extra_panel_group_id", groupId).putExtra("extra_panel_name", "Lamps");
        more = Robolectric.buildActivity(PanelMoreActivity.class, intent).setup().get();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Climbs from the matched text to the nearest ancestor with a click listener, clicks it and
     * idles.
     */
    private static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        PanelTestSupport.idle();
    }

    private static void confirmDialog() {
        dialog().findViewById(R.id.tv_confirm).performClick();
        PanelTestSupport.idle();
    }

    /**
     * Root view of the most recently shown dialog, which is the one the last click opened.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void renameThenDismiss() {
        click(more.findViewById(R.id.ll_panel_rows), "Rename");
        EditText name = (EditText) find(dialog(), "Lamps");
        // A whitespace-only name must be refused with the device_name_is_null toast.
        name.setText("  ");
        confirmDialog();
        assertEquals(more.getString(R.string.device_name_is_null), ShadowToast.getTextOfLatestToast());
        // Lets one second of main-looper time pass before the second attempt.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        name.setText("Hall lamps");
        confirmDialog();
        assertEquals("Hall lamps", TuyaCloud.get().getGroup(groupId).getString("name"));
        assertEquals("Hall lamps", more.getTitle().toString());

        click(more.findViewById(R.id.ll_panel_rows), "Dismiss group");
        confirmDialog();
        assertNull(TuyaCloud.get().findGroup(groupId));
        assertTrue(more.isFinishing());
    }

    @Test
    public void iconChosenInBaseInformation() {
        click(more.findViewById(R.id.ll_panel_rows), "Group information");
        DevBaseInfoActivity info = Robolectric.buildActivity(DevBaseInfoActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        // The information rows must show the group id as text.
        assertTrue(find(info.findViewById(R.id.ll_panel_rows), String.valueOf(groupId)) != null);
        click(info.findViewById(R.id.ll_panel_rows), "Icon");
        RecyclerView icons = dialog().findViewById(R.id.rl_rv);
        icons.measure(0, 0);
        icons.layout(0, 0, 1000, 1000);
        icons.getChildAt(1).performClick();
        PanelTestSupport.idle();
        assertEquals("asset:///group/plug.png", TuyaCloud.get().getGroup(groupId).getString("iconUrl"));
        assertTrue(find(info.findViewById(R.id.ll_panel_rows), "asset:///group/plug.png") != null);
    }
}
