/*
 * Drives the device link screens under Robolectric. Each test signs in, opens an activity from the
 * Intent that UrlRouter starts for a route carrying devId dev_plug_1, clicks rows found by their
 * visible text, and then checks the records kept by TuyaCloud or what the screens show. Helpers
 * find views by exact text, climb to the clickable ancestor, and pick multi-control records by
 * groupType. Some tests seed data straight through LinkBusiness instead of through the screens.
 * Most actions are followed by PanelTestSupport.idle() before anything is asserted.
 */
package com.tuya.smart.panel.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.bean.GroupExprBean;
import com.tuya.smart.panel.base.business.LinkBusiness;
import com.tuya.smart.panel.base.fragment.PanelMultiFragment;
import com.tuya.smart.panel.base.presenter.PanelSmartDeviceSwitchPresenter;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A device's linkage, multi-control and sync control, opened by their routes as the panel opens them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkScreensTest {

    /**
     * Runs before every test, so each test starts signed in.
     */
    @Before
    public void login() {
        PanelTestSupport.loggedIn();
    }

    /**
     * Builds the activity from the intent through its full setup lifecycle, then calls idle, so
     * callers only look at the screen after idle has run.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        PanelTestSupport.idle();
        return activity;
    }

    /**
     * Executes the route with devId dev_plug_1 and returns the Intent the application started
     * next. The caller still chooses which activity class to build from it.
     */
    private static Intent route(String target) {
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), target).putString("devId", "dev_plug_1"));
        return shadowOf(MicroContext.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string exactly, or
     * null. Children are visited in index order, so when the text appears more than once the
     * earliest match in the tree wins.
     */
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

    /** The clickable row that shows the text. */
    private static View row(View root, String text) {
        // Fails with "no <text>" when nothing matches. Otherwise it walks up through the parents
        // to the first view that takes clicks or long clicks, so the click reaches the row and not
        // a label that ignores it.
        View v = find(root, text);
        assertNotNull("no " + text, v);
        while (!v.isClickable() && !v.isLongClickable()) v = (View) v.getParent();
        return v;
    }

    /** A multi-control group "Hall" of the plug's and the light's switch (dp 1). */
    private static void saveHallMultiControlGroup() {
        // Both members use dp 1, the switch of the plug and of the light.
        GroupExprBean.GroupDetailBean plugSwitch = new GroupExprBean.GroupDetailBean(), lightSwitch = new GroupExprBean.GroupDetailBean();
        plugSwitch.setDevId("dev_plug_1");
        plugSwitch.setDpId(1);
        lightSwitch.setDevId("dev_light_1");
        lightSwitch.setDpId(1);
        GroupExprBean expr = new GroupExprBean();
        expr.setGroupName("Hall");
        expr.setGroupDetailBeans(java.util.Arrays.asList(plugSwitch, lightSwitch));
        // The callback is null, so nothing reports the outcome here; callers idle or open a screen
        // afterwards.
        new LinkBusiness().saveMutilControlSwitch(com.alibaba.fastjson.JSON.toJSONString(expr), null);
    }

    /**
     * Returns the first stored multi-control record whose groupType equals the argument, or null.
     * The multi-control tests look up type 1 and the sync tests type 2.
     */
    private static JSONObject groupOfType(int type) {
        for (JSONObject g : TuyaCloud.get().getRecords("tuya.m.linkage.multi.control")) {
            if (g.getIntValue("groupType") == type) return g;
        }
        return null;
    }

    @Test
    public void aLinkedLightFollowsThePlug() {
        // Chooses the ceiling light as a linked device of the plug and picks Switch on its
        // settings screen. It then turns the plug off and expects the light's dp 1 to read false
        // in the cloud.
        DevLinkActivity link = open(DevLinkActivity.class, route("devLink"));
        row(link.getWindow().getDecorView(), "Add device").performClick();
        ChooseLinkActivity choose = open(ChooseLinkActivity.class, shadowOf(link).getNextStartedActivity());
        row(choose.getWindow().getDecorView(), "Ceiling light").performClick();
        // Done is sent as a RoboMenuItem straight to onOptionsItemSelected instead of through the
        // toolbar.
        choose.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        PanelTestSupport.idle();
        assertTrue(choose.isFinishing());

        // The chooser's reply is delivered by hand, matched to the start request by the
        // ChooseLinkActivity component, with an empty result Intent.
        shadowOf(link).receiveResult(new Intent(link, ChooseLinkActivity.class), Activity.RESULT_OK, new Intent());
        PanelTestSupport.idle();
        assertNotNull(find(link.getWindow().getDecorView(), "Main device: Desk plug"));
        row(link.getWindow().getDecorView(), "Ceiling light").performClick();
        SettingLinkActivity setting = open(SettingLinkActivity.class, shadowOf(link).getNextStartedActivity());
        row(setting.getWindow().getDecorView(), "Switch").performClick();
        PanelTestSupport.idle();
        // The first Switch click opens a dialog; this click picks Switch from that dialog's list.
        row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Switch").performClick();
        setting.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        PanelTestSupport.idle();
        assertTrue(setting.isFinishing());

        // Any publish error fails the test from inside the callback.
        TuyaHomeSdk.newDeviceInstance("dev_plug_1").publishDps("{\"1\":false}", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onSuccess() {
            }
        });
        PanelTestSupport.idle();
        assertEquals(Boolean.FALSE, TuyaCloud.get().getDevice("dev_light_1").getJSONObject("dps").get("1"));
    }

    @Test
    public void aMultiControlGroupIsSavedAndListed() {
        // Adds a member through the device chooser and the switch picker, then feeds the picked
        // switch back to the fragment. It expects a type 1 group with two entries that shows as
        // enabled when the screen is opened again.
        DevMultiLinkActivity multi = open(DevMultiLinkActivity.class, route("devMultiLink"));
        PanelMultiFragment group = null;
        // Keeps the last PanelMultiFragment in the fragment list.
        for (Fragment f : multi.getSupportFragmentManager().getFragments()) if (f instanceof PanelMultiFragment) group = (PanelMultiFragment) f;
        assertNotNull(group);
        group.getView().findViewById(R.id.tv_multi_add).performClick();
        Intent pick = shadowOf(multi).getNextStartedActivity();
        PanelDeviceChooseActivity devices = open(PanelDeviceChooseActivity.class, pick);
        RecyclerView list = null;
        // Takes the first RecyclerView in the tree that already has an adapter.
        for (View v : views(devices.getWindow().getDecorView())) if (list == null && v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) list = (RecyclerView) v;
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // Row 0 is created and bound by hand with view type 0 instead of laying out the list, then
        // its name is checked and it is clicked.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("Ceiling light", ((TextView) holder.itemView.findViewById(R.id.tv_dev_name)).getText().toString());
        holder.itemView.performClick();
        PanelSmartDeviceSwitchActivity switches = open(PanelSmartDeviceSwitchActivity.class, shadowOf(devices).getNextStartedActivity());
        row(switches.getWindow().getDecorView(), "Switch").performClick();
        Intent chosen = shadowOf(switches).getResultIntent();
        // The switch screen's result Intent is handed straight to the fragment with request code
        // 1.
        group.onActivityResult(1, Activity.RESULT_OK, chosen);
        PanelTestSupport.idle();

        JSONObject saved = groupOfType(1);
        assertNotNull(saved);
        assertEquals(2, saved.getJSONArray("groupDetail").size());
        DevMultiLinkActivity again = open(DevMultiLinkActivity.class, route("devMultiLink"));
        assertNotNull(find(again.getWindow().getDecorView(), "Ceiling light"));
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.cb_multi_enable)).isChecked());
    }

    /**
     * Pre-order list of the root and all of its descendants.
     */
    private static List<View> views(View root) {
        List<View> out = new java.util.ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    @Test
    public void syncControlMakesAGroupAndLeavesIt() {
        // Checking the ceiling light enables the title menu, and clicking it saves a type 2 group
        // of two entries and closes the screen. Reopening, clearing the choice and saving again
        // must remove that group.
        DevSyncControlActivity sync = open(DevSyncControlActivity.class, route("devSyncControl"));
        row(sync.getWindow().getDecorView(), "Ceiling light").performClick();
        assertTrue(sync.findViewById(R.id.menu_title).isEnabled());
        sync.findViewById(R.id.menu_title).performClick();
        PanelTestSupport.idle();
        assertTrue(sync.isFinishing());
        JSONObject group = groupOfType(2);
        assertNotNull(group);
        assertEquals(2, group.getJSONArray("groupDetail").size());

        DevSyncControlActivity again = open(DevSyncControlActivity.class, route("devSyncControl"));
        again.findViewById(R.id.tv_clear_choose).performClick();
        again.findViewById(R.id.menu_title).performClick();
        PanelTestSupport.idle();
        assertEquals(null, groupOfType(2));
    }

    @Test
    public void aDeviceCheckedThenUncheckedIsNotSynced() {
        // Checking and then unchecking the same row leaves nothing chosen. Saving from the dialog
        // shown on back press must therefore create no type 2 group.
        DevSyncControlActivity sync = open(DevSyncControlActivity.class, route("devSyncControl"));
        row(sync.getWindow().getDecorView(), "Ceiling light").performClick();
        row(sync.getWindow().getDecorView(), "Ceiling light").performClick();
        sync.onBackPressed();
        PanelTestSupport.idle();
        row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save").performClick();
        PanelTestSupport.idle();
        assertEquals(null, groupOfType(2));
    }

    @Test
    public void aMultiControlGroupOpensAfterAMemberDeviceIsRemoved() {
        // The group is saved while both devices exist, and the light is then removed from the
        // cloud. The screen must still open and show the group as enabled.
        saveHallMultiControlGroup();
        TuyaCloud.get().removeDevice("dev_light_1");
        PanelTestSupport.idle();

        DevMultiLinkActivity multi = open(DevMultiLinkActivity.class, route("devMultiLink"));
        assertTrue(((android.widget.CheckBox) multi.findViewById(R.id.cb_multi_enable)).isChecked());
    }

    @Test
    public void aSwitchListLoadedAgainAfterItsLastGroupIsGoneShowsNoGroup() throws Exception {
        // The light's switch screen lists Hall at first. After the stored records are emptied and
        // the presenter reloads, Hall must be gone.
        saveHallMultiControlGroup();
        PanelTestSupport.idle();
        PanelSmartDeviceSwitchActivity switches = open(PanelSmartDeviceSwitchActivity.class,
                new Intent(MicroContext.getApplication(), PanelSmartDeviceSwitchActivity.class).putExtra("devId", "dev_light_1"));
        assertNotNull(find(switches.getWindow().getDecorView(), "Hall"));

        // Empties the stored groups in place, so the next load finds none.
        TuyaCloud.get().getRecords("tuya.m.linkage.multi.control").clear();
        // The presenter is read by reflection; setAccessible lets a non-public declared field be
        // read.
        java.lang.reflect.Field presenter = PanelSmartDeviceSwitchActivity.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        ((PanelSmartDeviceSwitchPresenter) presenter.get(switches)).getDevSwitchList();
        PanelTestSupport.idle();
        assertEquals(null, find(switches.getWindow().getDecorView(), "Hall"));
    }

    @Test
    public void removingTheMainDeviceEndsTheLinkageAndRemovingTheLastPartnerEndsTheGroup() {
        // Saves a linkage with the plug as main device and the light as its only partner, plus the
        // Hall group, both straight through LinkBusiness.
        DevLinkBean light = new DevLinkBean();
        light.setDevId("dev_light_1");
        new LinkBusiness().saveLink("dev_plug_1", java.util.Collections.singletonList(light), null);
        saveHallMultiControlGroup();

        DevLinkActivity link = open(DevLinkActivity.class, route("devLink"));
        // A long click on the main device row must empty the dev.sync records and remove the
        // light's row.
        row(link.getWindow().getDecorView(), "Desk plug").performLongClick();
        PanelTestSupport.idle();
        assertTrue(TuyaCloud.get().getRecords("tuya.m.linkage.dev.sync").isEmpty());
        assertEquals(null, find(link.getWindow().getDecorView(), "Ceiling light"));

        DevMultiLinkActivity multi = open(DevMultiLinkActivity.class, route("devMultiLink"));
        assertTrue(((android.widget.CheckBox) multi.findViewById(R.id.cb_multi_enable)).isChecked());
        // A long click on the light leaves Hall with one member. The test then expects the type 1
        // group to be gone and the checkbox cleared.
        row(multi.getWindow().getDecorView(), "Ceiling light").performLongClick();
        PanelTestSupport.idle();
        assertEquals(null, groupOfType(1));
        assertTrue(!((android.widget.CheckBox) multi.findViewById(R.id.cb_multi_enable)).isChecked());
    }
}
