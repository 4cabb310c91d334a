/*
 * Tests the home page presenter against the fake cloud's seed home 1001 without the app's own home
 * fragment. ListFragment implements IHomeListView and copies each updateData call into the static
 * rooms and tiles lists, which the tests read through tile(). Setup resets the cloud, logs in
 * through the SDK, adds the fragment to a bare FragmentActivity, then builds the presenter and a
 * NormalDpControlView and asks for the first load. Teardown pauses the control view and destroys
 * the presenter. Tests act through the presenter, its dialogs, broadcasts and services found by
 * MicroContext, and check the cloud's device, group and home records or the reloaded tiles.
 */
package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.base.view.NormalDpControlView;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.light.mvp.DeviceAdjustActivity;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The home list over the seed home: its presenter and model load the rooms and tiles, a tile's
 * switch turns the device, other screens' changes reload it, and the lamp arrangement switches lamps.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    /**
     * Static so that the fragment's updateData and the static tile() share them. They carry over
     * between tests until the next setup's load replaces them.
     */
    private static final List<String> rooms = new ArrayList<>();
    private static final List<HomeItemUIBean> tiles = new ArrayList<>();
    private HomePagePresenter presenter;
    private NormalDpControlView dpControlView;
    private ListFragment fragment;

    /** The home list view that the presenter drives: it keeps what it was last given. */
    public static class ListFragment extends Fragment implements IHomeListView {
        @Override public void loadStart() { }
        @Override public void loadFinish() { }
        @Override public void showToast(int resId) { }
        @Override public void showToast(String msg) { }
        @Override public void showUpdateBt(boolean isVisible) { }
        @Override public void updateToolbar(boolean showHomeFuncManager) { }
        @Override public void updateDashboard(boolean showNewHomeGuide) { }
        @Override public void onFamilyUpdated() { }
        @Override public void updateHeadPic() { }
        @Override public void updateFamilyName(String familyName) { }
        @Override public void clearUICache() { }
        @Override public void updateNoneDataByError() { }
        @Override public void setIpcPreviewVisible(boolean visible) { }
        @Override public void showNetWorkTipView(int status) { }
        @Override public void hideNetWorkTipView() { }

        @Override
        public void updateData(HomeProperty homeProperty, List<RoomUIBean> roomList, List<HomeItemUIBean> items) {
            rooms.clear();
            for (RoomUIBean room : roomList) {
                rooms.add(room.getName());
            }
            tiles.clear();
            tiles.addAll(items);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void homeListOfTheSeedHome() {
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
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new ListFragment();
        // commitNow adds the fragment synchronously, so it is already in the activity when the
        // presenter is built from it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        presenter = new HomePagePresenter(fragment, fragment);
        dpControlView = new NormalDpControlView(activity);
        // Resumed here and paused in the After method, so the control view's lifecycle brackets
        // each test.
        dpControlView.onResume();
        presenter.requestListDataAtInit();
        idle();
    }

    @After
    public void leaveTheBus() {
        dpControlView.onPause();
        presenter.onDestroy();
    }

    /**
     * Finds a tile by exact name among the last load's tiles. A missing name throws
     * AssertionError, so a bare tile("Kettle") call is itself a check.
     */
    private static HomeItemUIBean tile(String name) {
        for (HomeItemUIBean tile : tiles) {
            if (name.equals(tile.getName())) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /**
     * Data point 1 of the device's record in the cloud. The tests read it as the on/off value,
     * with Boolean.FALSE meaning off.
     */
    private static Object dp1(String devId) {
        return TuyaCloud.get().getDevice(devId).getJSONObject("dps").get("1");
    }

    @Test
    public void loadsTheRoomsAndTheTilesOfTheHome() {
        assertEquals("[Living room, Bedroom]", rooms.toString());
        HomeItemUIBean light = tile("Ceiling light");
        // Tile ids put a dev- prefix before the device id, and the light belongs only to room
        // 2001. Status 1 goes with the light, which starts on, and status 2 with the plug. The
        // switch test below turns the light from 1 to 2.
        assertEquals("dev-dev_light_1", light.getId());
        assertEquals(Collections.singletonList(2001L), light.getRoomBelongList());
        assertEquals(1, light.getSwitchStatus());
        assertEquals(2, tile("Desk plug").getSwitchStatus());
    }

    @Test
    public void aTileSwitchTurnsTheDeviceAndTheTileFollows() {
        // The click sends the opposite of the tile's state. After the idle, the light's data point
        // 1 is false and the reloaded tile shows status 2.
        presenter.onSwitchClick(tile("Ceiling light"));
        idle();
        assertEquals(Boolean.FALSE, dp1("dev_light_1"));
        assertEquals(2, tile("Ceiling light").getSwitchStatus());
    }

    @Test
    public void theShortcutDialogsSwitchSendsTheStateChosen() {
        // The bean names data point 1 under the same prefixed tile id the list uses.
        ClientDpUiBean dp = new ClientDpUiBean();
        dp.setId("1");
        dp.setParentId("dev-dev_light_1");
        presenter.onDeviceShortcutsBottomDialog(Collections.singletonList(dp));
        idle();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        ContentViewpagerManager pages = (ContentViewpagerManager) dialog.getContentManager();
        // the light is on: the switch turns it off
        pages.getPageManager(0).getContentView(dialog).findViewById(R.id.ll_switch).performClick();
        idle();
        assertEquals(Boolean.FALSE, dp1("dev_light_1"));
    }

    @Test
    public void aGroupWithoutLampsOffersToBeDismissed() {
        // A light-product group in home 1001 created with no device list. requestListData reloads
        // so that the group has a tile before the click.
        long groupId = TuyaCloud.get().createGroup(1001, "Empty lamps", "prod_light", null).getLongValue("id");
        presenter.requestListData();
        idle();
        presenter.onSwitchClick(tile("Empty lamps"));
        idle();
        // the owner is offered to dismiss or manage the group, then asked to confirm
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertNull(TuyaCloud.get().findGroup(groupId));
    }

    @Test
    public void aProductWarningMarksItsDevicesTile() {
        // told by the SDK that the phone is online, the home page asked for the warnings and hears new ones:
        // the tiles are drawn again from the warnings held, with no reload of the list
        TuyaCloud.get().warnProduct("dev_light_1", 2);
        idle();
        assertEquals(2, tile("Ceiling light").getMonitorUIBean().getLevel());
        assertNull(tile("Desk plug").getMonitorUIBean());
        // the network comes back: the warnings fetched again from the cloud still hold the pushed one
        fragment.getActivity().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(2, tile("Ceiling light").getMonitorUIBean().getLevel());
    }

    @Test
    public void aUserWithoutAHomeIsSentToTheNoHomeScreen() {
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // a home that the user is only invited to is not hers
        long lake = TuyaCloud.get().createHome("Lake house", 0, 0, "", null).getLongValue("homeId");
        TuyaCloud.get().getHome(lake).put("ownerUid", "ay9999");
        TuyaCloud.get().getHome(lake).getJSONArray("members").clear();
        TuyaCloud.get().addMember(lake, Map.of("account", "demo@example.com", "memberStatus", 1));
        family.dismissHome(1001, null);
        idle();
        ShadowActivity home = shadowOf(fragment.getActivity());
        assertEquals(NoFamilyActivity.class.getName(), home.getNextStartedActivity().getComponent().getClassName());
        // a home page that opens once the homes are known to be none (a new account's) is sent there too
        HomePagePresenter later = new HomePagePresenter(fragment, fragment);
        idle();
        assertEquals(NoFamilyActivity.class.getName(), home.getNextStartedActivity().getComponent().getClassName());
        // the other tabs ask for the current home, and the homes load again: the user is told once
        OnCurrentFamilyGetter getter = (homeId, homeName) -> { };
        family.requestCurrentFamilyInfo(getter);
        idle();
        family.cancelRequestCurrentFamilyInfo(getter);
        // getNextStartedActivity removes each intent it returns, so null here means the reload
        // from requestCurrentFamilyInfo started no further screen.
        assertNull(home.getNextStartedActivity());
        // joined, the home is hers and current
        family.processInvitation(lake, true, null);
        idle();
        assertEquals(lake, family.getCurrentHomeId());
        later.onDestroy();
        TuyaCloud.reset(null); // the next test's start finds the seed home again
    }

    @Test
    public void anotherScreensChangeReloadsTheList() {
        // Renames the plug only in the cloud. The list changes only after the home page service's
        // onFamilyDevsChanged, and tile() throws if the reload did not bring the new name.
        TuyaCloud.get().updateDevice("dev_plug_1", Collections.singletonMap("name", "Kettle"));
        AbsHomepageService service = MicroContext.findServiceByInterface(AbsHomepageService.class.getName());
        service.onFamilyDevsChanged();
        idle();
        tile("Kettle");
    }

    @Test
    public void theLampArrangementSwitchesALampOff() {
        DeviceAdjustActivity adjust = Robolectric.buildActivity(DeviceAdjustActivity.class).setup().get();
        idle();
        RecyclerView list = adjust.findViewById(R.id.rv_room_list);
        // Measured and laid out by hand so the list has children: exactly 1080 wide and at most
        // 1920 high.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // the first room (the living room) is open: its heading, then its lamp
        ViewGroup lampRow = (ViewGroup) list.getChildAt(1);
        assertEquals("Ceiling light", ((TextView) lampRow.findViewById(R.id.item_tv_title)).getText().toString());
        // fl_close turns that lamp off, so after the idle its data point 1 is false.
        lampRow.findViewById(R.id.fl_close).performClick();
        idle();
        assertEquals(Boolean.FALSE, dp1("dev_light_1"));
    }
}
