/*
 * Tests the personal centre screens against a freshly reset cloud, logged in by email before each
 * test, with a plain host activity. The helpers follow one pattern: a route is run from a screen,
 * the intent that screen started is built into a real activity by class name, and the main looper
 * is idled so queued loading has run. Rows are then found in the menu container by their title
 * text and clicked or toggled. The tests cover the profile popup, renaming and time zone, logout
 * and what the next account sees, the account's verification code, vibration and push settings,
 * marketing pushes, and the about page's update check and open-source page.
 */
package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.jsbridge.ui.BrowserActivity;
import com.tuya.smart.login.LoginActivity;
import com.tuya.smart.login.base.activity.VerificationCodeActivity;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.PushSettingActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.personal.base.activity.message.MessageCenterActivity;
import com.tuya.smart.personal.base.model.nodisturb.NodisturbSwitchModel;
import com.tuya.smart.personal.weiget.popupwindow.PersonalPopupWindow;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.sdk.bean.push.PushType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import unnamed.PreferenceCache;

/**
 * The personal centre as the app joins it: its panel, and the screens of PersonalApp's routes,
 * each working on the cloud stand-in's seed account.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    /**
     * The host every route is opened from; each test reads the screens it started from this
     * activity's shadow.
     */
    private Activity from;

    @Before
    public void loggedIn() {
        // Resets the cloud before logging in, and idles so that work queued by the reset runs
        // before the login.
        TuyaCloud.reset(null);
        idle();
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                // A failed login fails the test at once, rather than leaving later assertions to
                // fail for an unclear reason.
                throw new AssertionError(error);
            }
        });
        idle();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the route from the screen, and the screen that it starts. */
    static Activity open(Activity from, String route) {
        // Runs the route from the given screen, so the screen it starts is read from that same
        // screen's shadow.
        UrlRouter.execute(from, route);
        return next(from);
    }

    static Activity next(Activity from) {
        // Takes the oldest intent not yet read, and fails with "nothing started" when the route or
        // click started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            // Loads the screen class named in the intent, so any Activity subclass can be built
            // without listing them; a class that cannot be found becomes an AssertionError.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Idles after setup so that screens filling their rows from queued work are complete
            // when returned.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The menu row whose title is the text. */
    static View row(Activity activity, String title) {
        // Scans only the direct children of the menu container. A child without a title view is
        // skipped and shown as "-" in the failure message.
        ViewGroup rows = activity.findViewById(R.id.ll_menu_container);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView titleView = rows.getChildAt(i).findViewById(R.id.tv_menu_title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return rows.getChildAt(i);
            }
            titles.append(titleView == null ? "-" : titleView.getText()).append(", ");
        }
        // Lists every title seen, so a missing row's failure shows what the screen offered
        // instead.
        throw new AssertionError("no row " + title + " in " + titles);
    }

    static String subtitle(Activity activity, String title) {
        return ((TextView) row(activity, title).findViewById(R.id.tv_menu_subtitle)).getText().toString();
    }

    /** Whether a text view under the view shows the text. */
    static boolean shows(View view, String text) {
        // contentEquals compares against the CharSequence, so styled text matches by its
        // characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Searches the children depth-first and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void toggle(Activity activity, String title) {
        ((CompoundButton) row(activity, title).findViewById(R.id.sw_menu)).toggle();
        // Toggles the row's switch directly, then idles so the change listener's work has run
        // before any check.
        idle();
    }

    @Test
    public void panelShowsTheUserAndItsRowsOpenTheirScreens() {
        PersonalPopupWindow popup = new PersonalPopupWindow(from, 600, 1200);
        popup.showPopupWindow();
        View root = popup.getPopupWindow().getContentView();
        assertTrue(popup.getPopupWindow().isShowing());
        // The name and account shown come from the logged-in user's profile in the cloud.
        assertEquals("Demo", ((TextView) root.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("demo@example.com", ((TextView) root.findViewById(R.id.tv_phone)).getText().toString());

        // Each click starts a screen from the host; reading the intent right after each click
        // keeps the two apart.
        root.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.ll_message_center).performClick();
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalInfoRenamesTheUserAndChangesItsTimeZone() {
        Activity info = open(from, "personal_info");
        assertEquals("Demo", subtitle(info, "Nickname"));

        row(info, "Nickname").performClick();
        // The Nickname row opens a dialog. The latest dialog is taken, its input is set, and
        // confirm is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Lamp fan");
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        // The new name is checked both in the cloud's current user and in the refreshed row.
        assertEquals("Lamp fan", TuyaCloud.get().getCurrentUser().getString("nickName"));
        assertEquals("Lamp fan", subtitle(info, "Nickname"));

        row(info, "Time zone").performClick();
        Intent choose = shadowOf(info).getNextStartedActivity();
        assertEquals(ChooseTimeZoneActivity.class.getName(), choose.getComponent().getClassName());
        Activity zones = Robolectric.buildActivity(ChooseTimeZoneActivity.class, choose).setup().get();
        idle();
        // Choosing a zone saves its id on the user and closes the chooser with RESULT_OK.
        row(zones, "London (GMT+00:00)").performClick();
        idle();
        assertEquals("Europe/London", TuyaCloud.get().getCurrentUser().getString("timezoneId"));
        assertTrue(zones.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(zones).getResultCode());
    }

    @Test
    public void loggingOutLeadsToTheLoginScreen() {
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        AbsHomePageViewService homeTab = MicroContext.findServiceByInterface(AbsHomePageViewService.class.getName());
        Fragment page = homeTab.getFragment();
        SceneMainService smartTab = MicroContext.findServiceByInterface(SceneMainService.class.getName());
        Fragment scenes = smartTab.getFragment();
        // The services and tab fragments are obtained and the current home is read while the first
        // account is logged in, so there is state for the logout to clear.
        family.getCurrentHomeId();
        idle();
        Activity info = open(from, "personal_info");
        info.findViewById(R.id.btn_menu_bottom).performClick();
        idle();
        assertFalse(TuyaCloud.get().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // what the user left is gone: the next account, one without a home, has none, on a home page of its own
        TuyaCloud.get().loginWithThirdParty("qq", "1", "q1");
        // Checked both before and after idling: the new account must not see the old home, either
        // right away or after queued work.
        assertEquals(0, family.getCurrentHomeId());
        idle();
        assertEquals(0, family.getCurrentHomeId());
        assertTrue(family.getCurrentHomeBeanList().isEmpty());
        // The tab fragments are new objects, not the ones created before logout.
        assertNotSame(page, homeTab.getFragment());
        assertNotSame(scenes, smartTab.getFragment());
    }

    @Test
    public void accountAndSecurityVerifiesTheAccountsEmail() {
        Activity info = open(from, "personal_info");
        row(info, "Account and security").performClick();
        Activity account = next(info);
        assertEquals("To change the password, a verification code goes to demo@example.com.",
                ((TextView) account.findViewById(R.id.tv_account_vertify)).getText().toString());
        // the login part's password reset answers the route: its code screen, with the code sent
        account.findViewById(R.id.btn_login).performClick();
        // The next screen is the login part's code screen in reset-password mode, and the cloud
        // holds a code sent to the account's email.
        VerificationCodeActivity code = (VerificationCodeActivity) next(account);
        assertEquals(VerificationCodeActivity.MODE_RESET_PASSWORD, code.getMode());
        assertNotNull(TuyaCloud.get().getSentVerifyCode("demo@example.com"));
    }

    @Test
    public void settingsVibrationIsTheSwitchThatTheHomeReads() {
        Activity settings = open(from, "setting");
        assertTrue(((CompoundButton) row(settings, "Vibration").findViewById(R.id.sw_menu)).isChecked());
        toggle(settings, "Vibration");
        // The preference is read with a default of true, so a missing key would also fail; only a
        // written false passes.
        assertFalse(PreferenceCache.getBoolean("setting_shake_state_lighting", true));

        row(settings, "Push notifications").performClick();
        assertEquals(PushSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowTheirRowsWhenTheCloudHasNoPushStatus() {
        // A push status record for this device id whose enable field holds no boolean; the
        // settings rows must still be built.
        JSONObject status = new JSONObject();
        status.put("deviceId", PhoneUtil.getDeviceID(from));
        status.put("isPushEnable", "");
        TuyaCloud.get().getRecords("tuya.m.push.status").add(status);
        Activity settings = open(from, "setting");
        assertTrue(((CompoundButton) row(settings, "Vibration").findViewById(R.id.sw_menu)).isChecked());
    }

    @Test
    public void marketingPushesTurnedOffTurnBackOn() {
        // The model gets a handler callback that returns true for every message.
        NodisturbSwitchModel model = new NodisturbSwitchModel(from, new SafeHandler(from, msg -> true));
        idle();
        // Marketing pushes are turned off and then on, idling after each, so the cached status
        // must end up on.
        model.switchPushStatusByType(PushType.PUSH_MARKETING, false);
        idle();
        model.switchPushStatusByType(PushType.PUSH_MARKETING, true);
        idle();
        assertTrue(TuyaHomeSdk.getPushInstance().getMarketingStatusFromCache());
    }

    @Test
    public void aboutChecksTheCloudForANewerVersion() throws Exception {
        Activity about = open(from, "about");
        row(about, "Check for updates").performClick();
        idle();
        // With no version record in the cloud, the check reports that there is no new version.
        assertEquals("No new version", ShadowToast.getTextOfLatestToast());

        JSONObject offer = new JSONObject();
        offer.put("version", "99.0.0");
        offer.put("desc", "Brighter");
        // A record with a higher version makes the next check show a dialog that names it.
        TuyaCloud.get().getRecords("tuya.m.app.version").add(offer);
        row(about, "Check for updates").performClick();
        idle();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "New version 99.0.0"));

        // "Open source": the app's own page, in the web container
        row(about, "Open source").performClick();
        Activity page = next(about);
        // The web view is a private field of BrowserActivity, so it is read by reflection.
        Field webView = BrowserActivity.class.getDeclaredField("webView");
        webView.setAccessible(true);
        String loaded = shadowOf((WebView) webView.get(page)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("file:///android_asset/open_source_description.html"));
        // Opening the asset shows that the file the page loaded is packaged; open throws if it is
        // not, which fails the test.
        page.getAssets().open("open_source_description.html").close();
    }
}
