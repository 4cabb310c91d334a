/*
 * Drives the family screens through the routes and services the app uses, then checks what the
 * cloud data and the visible texts show. Before each test the main looper is idled so the app's
 * start tasks finish, then the cloud is reset and the demo account logged in, so every test starts
 * from the seeded home 1001. Screens are opened with open, which builds the activity from an
 * intent and idles, and nextStarted hands over the intent a click or route started. texts,
 * withText, content and column read views by their text or their place in the layout, so the
 * checks follow what a user sees. roomNames and myHome read back cloud rooms and build the bean
 * the settings pages take.
 */
package com.tuya.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.activity.AddAreaActivity;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.AddMemberActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilyMemberActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.LinkAccountActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnMemberListener;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.uispecs.component.button.ShadowButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The family screens as the app opens them, over the cloud stand-in's seeded home 1001. */
@RunWith(RobolectricTestRunner.class)
public class FamilyScreensTest {
    /**
     * The id of the seeded home the logged-in account owns.
     */
    private static final long MY_HOME = 1001;

    @Before
    public void loggedIn() {
        // the app's start tasks first (the logged-out start tells its need-login listener)
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting after the start tasks idle keeps their work from touching the fresh data.
        TuyaCloud.reset(null);
        TuyaCloud.get().loginWithPassword("demo@example.com", "demo1234");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // The intent's target is set to the page class, so a routed intent and a bare new Intent
        // open alike; setup runs the activity up to resumed.
        T activity = Robolectric.buildActivity(page, intent.setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
        idle();
        return activity;
    }

    private static Intent nextStarted() {
        // Returns the next intent the application started and consumes it, so each call sees a
        // newer one; null if none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts a screen shows, in order. */
    private static List<String> texts(View view) {
        // EditTexts are skipped even though they are TextViews, so typed input never shows up
        // among the texts; children are walked in order, depth-first.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && !(view instanceof EditText)) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static View withText(View root, String text) {
        // Returns the first view, depth-first, whose text equals this exactly; null if none does.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The column of a plain family screen (PageViews). */
    private static ViewGroup column(Activity activity) {
        // Assumes the layout's root holds a single column as its first child, so child indexes of
        // the result refer to the column's rows.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) content(activity)).getChildAt(0)).getChildAt(0);
    }

    private static List<String> roomNames(long homeId) {
        List<String> out = new ArrayList<>();
        // Rooms come back in the cloud's stored order, which lets tests compare against an ordered
        // list.
        for (JSONObject room : TuyaCloud.get().getRooms(homeId)) {
            out.add(room.getString("name"));
        }
        return out;
    }

    private static FamilyBean myHome() {
        FamilyBean bean = new FamilyBean();
        bean.setHomeId(MY_HOME);
        bean.setFamilyName("My Home");
        return bean;
    }

    @Test
    public void addAreaRouteSavesTheRoomAndTellsTheAreaListeners() {
        final List<Long> told = new ArrayList<>();
        // The listener is registered before the route runs, so the save's notification is caught.
        AbsFamilyBusinessService events = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        events.registerAreaCompleteListener((homeId, roomId) -> told.add(homeId));
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", MY_HOME);
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "add_area", bundle);
        AddAreaActivity page = open(AddAreaActivity.class, nextStarted());
        ((EditText) page.findViewById(R.id.et_area_name)).setText("Kitchen");
        page.findViewById(R.id.btn_save_area).performClick();
        idle();
        // The new room is appended after the two seeded rooms.
        assertEquals(Arrays.asList("Living room", "Bedroom", "Kitchen"), roomNames(MY_HOME));
        // The area listener was told exactly once, with the home the room was saved in.
        assertEquals(Arrays.asList(MY_HOME), told);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAddAreaSaveButtonAndAShadowButtonWithoutATextDraw() {
        AddAreaActivity page = open(AddAreaActivity.class, new Intent());
        // Native graphics mode makes drawing into a real bitmap possible; the test passes if
        // neither view throws while drawing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888));
        page.findViewById(R.id.btn_save_area).draw(canvas);
        // A ShadowButton built with no text set is drawn to cover the empty-text case.
        new ShadowButton(page).draw(canvas);
    }

    @Test
    public void addFamilyMakesTheHomeWithTheChosenRoomsThenOpensItsSettings() {
        AddFamilyActivity page = open(AddFamilyActivity.class, new Intent());
        // the offered rooms of tuya.m.room.default.list, Kitchen not chosen
        assertEquals(3, ((ViewGroup) ((CheckBox) withText(content(page), "Kitchen")).getParent()).getChildCount());
        ((EditText) column(page).getChildAt(0)).setText("Cottage");
        withText(content(page), "Save").performClick();
        idle();
        // Index 1 is the home just created, after the seeded one.
        JSONObject cottage = TuyaCloud.get().getHomes().get(1);
        assertEquals("Cottage", cottage.getString("name"));
        // Only the two checked rooms were created; the unchecked Kitchen was left out.
        assertEquals(Arrays.asList("Living room", "Bedroom"), roomNames(cottage.getLongValue("homeId")));
        Intent next = nextStarted();
        assertEquals(FamilySettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cottage", ((FamilyBean) next.getSerializableExtra("familyBean")).getFamilyName());
    }

    @Test
    public void addHomeFromTheHomeListMakesTheHomeAndHandsItBack() {
        FamilyManageActivity list = open(FamilyManageActivity.class, new Intent());
        withText(content(list), "Add home").performClick();
        com.tuya.smart.family.activity.AddPlaceActivity page = open(com.tuya.smart.family.activity.AddPlaceActivity.class, nextStarted());
        ((EditText) page.findViewById(R.id.et_place_name)).setText("Cabin");
        page.findViewById(R.id.btn_save).performClick();
        // Advances the looper by two seconds, as plain idling does not run the save's delayed
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("Cabin", TuyaCloud.get().getHomes().get(1).getString("name"));
        // The page hands the new home back with result code 2001 and the bean under "familybean".
        assertEquals(2001, shadowOf(page).getResultCode());
        assertEquals("Cabin", ((FamilyBean) shadowOf(page).getResultIntent().getSerializableExtra("familybean")).getFamilyName());
    }

    @Test
    public void homeListOpensTheSettingsOfTheHomeTapped() {
        FamilyManageActivity page = open(FamilyManageActivity.class, new Intent());
        // Tapping the home's row opens its settings with that home's bean.
        withText(content(page), "My Home").performClick();
        Intent next = nextStarted();
        assertEquals(FamilySettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MY_HOME, ((FamilyBean) next.getSerializableExtra("familyBean")).getHomeId());
    }

    /** A member "Guest" (accepted) in My Home, as stored. */
    private static JSONObject addGuest() {
        Map<String, Object> guest = new HashMap<>();
        guest.put("nickName", "Guest");
        guest.put("account", "guest@example.com");
        guest.put("uid", "ay2002");
        guest.put("role", 0);
        guest.put("memberStatus", 2);
        return TuyaCloud.get().addMember(MY_HOME, guest);
    }

    @Test
    public void removingAMemberReloadsTheMembersAndKeepsTheHome() {
        addGuest();
        FamilySettingActivity page = open(FamilySettingActivity.class, new Intent().putExtra("familyBean", myHome()));
        // Member rows read "name · role".
        View row = withText(content(page), "Guest · Member");
        assertNotNull(row);
        // A long press removes the member, after which the list is reloaded.
        row.performLongClick();
        idle();
        // Only the owner is left in the home.
        assertEquals(1, TuyaCloud.get().getMembers(MY_HOME).size());
        // Removing a member keeps the settings page open, unlike dismissing the home.
        assertFalse(page.isFinishing());
        assertEquals(null, withText(content(page), "Guest · Member"));
        assertNotNull(withText(content(page), "Demo · Owner"));
    }

    @Test
    public void theOwnerHandsTheHomeOnToAMember() {
        Map<String, Object> invited = new HashMap<>();
        invited.put("nickName", "Ben");
        invited.put("account", "ben@example.com");
        // memberStatus 1 marks a member who was invited but has not joined yet.
        invited.put("memberStatus", 1);
        TuyaCloud.get().addMember(MY_HOME, invited);
        long guestId = addGuest().getLongValue("memberId");
        FamilySettingActivity page = open(FamilySettingActivity.class, new Intent().putExtra("familyBean", myHome()));
        withText(content(page), page.getString(R.string.family_transfer_owner)).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // only a member who has joined is offered: Ben is waiting to join
        assertEquals(1, choice.getListView().getCount());
        // The only offered member is the one who joined, so item 0 is that member.
        shadowOf(choice).clickOnItem(0);
        idle();
        // Role 2 is owner and role 1 administrator: the new owner gets 2 and the former owner,
        // member 3001, drops to 1.
        assertEquals(2, TuyaCloud.get().findMember(guestId).getIntValue("role"));
        assertEquals(1, TuyaCloud.get().findMember(3001).getIntValue("role"));
        assertNotNull(withText(content(page), "Guest · Owner"));
        assertNotNull(withText(content(page), "Demo · Administrator"));
        // the old owner then leaves: the home is no longer one of his
        withText(content(page), page.getString(R.string.family_remove_or_leave)).performClick();
        idle();
        // After the transfer the same button leaves rather than dismisses, and the account has no
        // home left.
        assertTrue(TuyaCloud.get().getHomes().isEmpty());
    }

    @Test
    public void theOwnerDismissesTheHomeFromItsSettings() {
        FamilySettingActivity page = open(FamilySettingActivity.class, new Intent().putExtra("familyBean", myHome()));
        withText(content(page), page.getString(R.string.family_remove_or_leave)).performClick();
        idle();
        // Dismissing deletes the home from the cloud and closes the page.
        assertEquals(null, TuyaCloud.get().findHome(MY_HOME));
        assertTrue(page.isFinishing());
    }

    @Test
    public void addMemberInvitesTheAccountAndTellsTheMemberListeners() {
        final List<Long> told = new ArrayList<>();
        AbsFamilyBusinessService events = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        // The member listener is registered before the page saves, so the added member's
        // notification is caught.
        events.registerMemberListener(new OnMemberListener() {
            @Override
            public void onAddMember(long familyId, long memberId) {
                told.add(familyId);
            }

            @Override
            public void onUpdateMember() {
            }
        });
        AddMemberActivity page = open(AddMemberActivity.class, new Intent().putExtra("homeId", MY_HOME));
        List<String> shown = texts(content(page));
        assertTrue(shown.toString(), shown.contains("My Home"));
        ViewGroup column = column(page);
        ((EditText) column.getChildAt(1)).setText("Anna");
        withText(content(page), "Save").performClick();
        idle();
        // no account: refused, the error shown
        assertEquals(1, TuyaCloud.get().getMembers(MY_HOME).size());
        assertEquals("no account", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        ((EditText) column.getChildAt(3)).setText("anna@example.com");
        ((CheckBox) column.getChildAt(4)).setChecked(true);
        withText(content(page), "Save").performClick();
        idle();
        JSONObject anna = TuyaCloud.get().getMembers(MY_HOME).get(1);
        assertEquals("anna@example.com", anna.getString("account"));
        // The new member is stored as invited (status 1) and as administrator because the checkbox
        // was ticked.
        assertEquals(1, anna.getIntValue("memberStatus"));
        assertTrue(anna.getBooleanValue("admin"));
        // The listener is told once with the home id, only for the save that succeeded.
        assertEquals(Arrays.asList(MY_HOME), told);
        assertTrue(page.isFinishing());
    }

    @Test
    public void linkingAnAccountAddsItToTheHomeGiven() {
        LinkAccountActivity page = open(LinkAccountActivity.class, new Intent().putExtra("homeId", MY_HOME).putExtra("memberId", 3001L).putExtra("name", "Demo"));
        ViewGroup column = column(page);
        ((EditText) column.getChildAt(3)).setText("bo@example.com");
        withText(content(page), "Save").performClick();
        idle();
        // The linked account becomes the second member of the home in the intent.
        assertEquals("bo@example.com", TuyaCloud.get().getMembers(MY_HOME).get(1).getString("account"));
    }

    @Test
    public void memberInfoRouteShowsTheMemberAndTheDevicesByRoom() {
        Bundle bundle = new Bundle();
        // This route takes the ids and role as strings.
        bundle.putString("memberId", "3001");
        bundle.putString("homeId", String.valueOf(MY_HOME));
        bundle.putString("roleType", "2");
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "member_info", bundle);
        FamilyMemberActivity page = open(FamilyMemberActivity.class, nextStarted());
        List<String> shown = texts(content(page));
        assertTrue(shown.toString(), shown.contains("Demo (demo@example.com)"));
        assertTrue(shown.toString(), shown.contains("Living room: Ceiling light"));
        // The scene count is read from the cloud, so the summary is checked against the data it
        // comes from.
        assertTrue(shown.toString(), shown.contains("Rooms: 2, scenes: " + TuyaCloud.get().getScenes(MY_HOME).size()));
    }

    @Test
    public void roomManagementDeletesTheRoomLongPressed() {
        RoomManageActivity page = open(RoomManageActivity.class, new Intent().putExtra("familybean", myHome()));
        // Room rows show the name and a count in parentheses; a long press deletes the room.
        withText(content(page), "Bedroom (3)").performLongClick();
        idle();
        assertEquals(Arrays.asList("Living room"), roomNames(MY_HOME));
        assertEquals(null, withText(content(page), "Bedroom (3)"));
    }

    @Test
    public void noFamilyPageOffersTheInvitationAndAcceptingJoinsTheHome() {
        long lake = TuyaCloud.get().createHome("Lake house", 0, 0, "", null).getLongValue("homeId");
        // The new home is given another owner and an empty member list, so the demo account's only
        // tie to it is the invitation added below.
        TuyaCloud.get().getHome(lake).put("ownerUid", "ay9999");
        TuyaCloud.get().getHome(lake).getJSONArray("members").clear();
        Map<String, Object> invite = new HashMap<>();
        invite.put("account", "demo@example.com");
        invite.put("memberStatus", 1);
        TuyaCloud.get().addMember(lake, invite);
        Bundle bundle = new Bundle();
        bundle.putString("action", "no_family");
        UrlRouter.execute(RuntimeEnvironment.getApplication(), "familyAction", bundle);
        NoFamilyActivity page = open(NoFamilyActivity.class, nextStarted());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        withText(dialog.getWindow().getDecorView(), "Join").performClick();
        idle();
        // Accepting turns the invitation's memberStatus from 1 to 2, joined.
        assertEquals(2, TuyaCloud.get().getMembers(lake).get(0).getIntValue("memberStatus"));
        // The no-family page closes once the home is joined.
        assertTrue(page.isFinishing());
    }

    @Test
    public void familyTitleListSwitchesTheCurrentHome() {
        long cottage = TuyaCloud.get().createHome("Cottage", 0, 0, "", null).getLongValue("homeId");
        Activity host = open(FamilyManageActivity.class, new Intent());
        AbsFamilyListService list = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyListService.class.getName());
        list.show(host, host);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 in the list is the newly created home, right after the seeded one.
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        idle();
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Picking the item makes the created home the current home.
        assertEquals(cottage, familyService.getCurrentHomeId());
    }

    @Test
    public void anInvitationPushedByTheCloudIsAskedInTheScreenInView() {
        long lake = TuyaCloud.get().createHome("Lake house", 0, 0, "", null).getLongValue("homeId");
        TuyaCloud.get().getHome(lake).put("ownerUid", "ay9999");
        TuyaCloud.get().getHome(lake).getJSONArray("members").clear();
        // The page is opened before the invitation is added, so the invitation arrives as a push
        // while the screen is in view.
        open(FamilyManageActivity.class, new Intent());
        Map<String, Object> invite = new HashMap<>();
        invite.put("account", "demo@example.com");
        invite.put("memberStatus", 1);
        TuyaCloud.get().addMember(lake, invite);
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The prompt names the home the account was invited to.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("You are invited to join the home \"Lake house\"."));
        withText(dialog.getWindow().getDecorView(), "Join").performClick();
        idle();
        // Joining from the prompt turns the invitation's memberStatus from 1 to 2.
        assertEquals(2, TuyaCloud.get().getMembers(lake).get(0).getIntValue("memberStatus"));
    }
}
