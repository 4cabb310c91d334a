/*
 * Hosts ManageFragment in a bare FragmentActivity and reaches its pager pages, rooms at index 0,
 * accessories at 1 and members at 2, to check where their rows lead. Setup logs in through
 * PanelTestSupport and adds a Hall room to home 1001 before the fragment is attached, so the room
 * list shows it. The page helper switches the pager, finds the child fragment of the wanted type
 * and lays out its list so rows exist; the room test then follows the started intent into the
 * room's page to rename and delete it.
 */
package com.tuya.smart.light.manage.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.ipc.panel.activity.CameraPanelActivity;
import com.tuya.smart.light.manage.ManageFragment;
import com.tuya.smart.light.manage.R;
import com.tuya.smart.panel.PanelTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Manage tab: a room's page renames and deletes it; an accessory's row opens its panel; a member's row opens the member's page. */
@RunWith(RobolectricTestRunner.class)
public class ManageTabTest {
    private FragmentActivity activity;
    private ManageFragment manage;

    @Before
    public void openTheManageTab() {
        PanelTestSupport.loggedIn();
        TuyaCloud.get().addRoom(1001, "Hall");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        manage = ManageFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists when setup returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, manage).commitNow();
        PanelTestSupport.idle();
    }

    /**
     * Fails with an assertion when no child fragment of the type is attached after switching.
     */
    private RecyclerView page(int index, Class<? extends PagerFragment> type) {
        ((ViewPager) manage.getView().findViewById(R.id.viewpager)).setCurrentItem(index);
        PanelTestSupport.idle();
        for (Fragment fragment : manage.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                RecyclerView list = ((PagerFragment) fragment).recyclerView;
                // Laid out 1600 pixels tall so the rows clicked by index, up to index 3, exist as
                // children.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 1600);
                return list;
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static JSONObject hall() {
        for (JSONObject room : TuyaCloud.get().getRooms(1001)) {
            // Matches by prefix, so it finds the room both as Hall and after its rename to
            // Hallway, and returns null once it is deleted.
            if (room.getString("name").startsWith("Hall")) return room;
        }
        return null;
    }

    @Test
    public void aRoomsPageRenamesThenDeletesIt() {
        RecyclerView rooms = page(0, AreaFragment.class);
        // Row 2 is Hall, the room added in setup; its click starts the room's detail page.
        rooms.getChildAt(2).performClick();
        AreaDetailActivity detail = Robolectric.buildActivity(AreaDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.area_detail_name).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(dialog, EditText.class)).setText("Hallway");
        dialog.findViewById(com.tuya.smart.R.id.tv_confirm).performClick();
        PanelTestSupport.idle();
        assertEquals("Hallway", hall().getString("name"));

        // Deleting goes through a second confirm dialog, read as the latest dialog shown.
        detail.findViewById(R.id.btn_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.R.id.tv_confirm).performClick();
        PanelTestSupport.idle();
        assertNull(hall());
    }

    @Test
    public void aMembersRowOpensTheMembersPage() {
        RecyclerView members = page(2, MemberFragment.class);
        members.getChildAt(1).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        // The member page's intent carries the home id as a string.
        assertEquals("1001", info.getStringExtra("homeId"));
    }

    @Test
    public void anAccessorysRowOpensItsPanel() {
        RecyclerView accessories = page(1, AccessoryFragment.class);
        // Row 3 is the seeded camera; its panel intent carries its id under extra_camera_uuid.
        accessories.getChildAt(3).performClick();
        PanelTestSupport.idle();
        Intent panel = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("dev_cam_1", panel.getStringExtra("extra_camera_uuid"));
    }

    private static View find(View view, Class<?> type) {
        // Depth-first: the first view of the type in child order, or null.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
