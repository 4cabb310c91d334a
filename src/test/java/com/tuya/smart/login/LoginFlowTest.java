/*
 * Drives the login module's screens end to end in Robolectric: password, code and social login,
 * registration, password reset, the country and region pickers, the privacy link, binding a phone
 * number and QR-code login. Each screen is built by hand from the intent the previous one started,
 * with nextStarted popping those intents in start order. Results are handed back with
 * receiveResult. Fields are found either by id or by position in the screen's first column, so the
 * tests depend on that layout order. Verification codes are read back from the cloud, which is
 * reset before every test.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.jsbridge.ui.BrowserActivity;
import com.tuya.smart.login.base.activity.BindCellPhoneActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.DataAreaSelectActivity;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.VerificationCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in and registering through the login presenters, from the login screen on. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Before
    public void loggedOut() {
        // the app's start tasks first (the logged-out start tells its need-login listener)
        shadowOf(Looper.getMainLooper()).idle();
        // Each test starts logged out against a freshly reset cloud. Assertions such as "EU" as
        // the region or a "twitter:" username therefore come only from that test's own steps.
        TuyaCloud.reset(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Re-targets the given intent at page, so both a fresh Intent and one taken from nextStarted
     * open the right screen. setup() takes it through create, start and resume, and the idle runs
     * whatever its start posted.
     */
    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent.setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
        idle();
        return activity;
    }

    /**
     * Each call removes the earliest recorded start from Robolectric's queue, so calls must follow
     * the order in which screens were started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first TextView (Buttons included) whose text equals the
     * label exactly. It returns null when there is none, so a renamed label makes the following
     * performClick throw.
     */
    private static View withText(View root, String text) {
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

    private static ViewGroup column(Activity activity) {
        // Goes from the content frame to its first child, then to that child's first child. Tests
        // pick fields by index in this view, e.g. child 1 is the account field and child 3 the
        // region row on the register screen.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private static LoginActivity loginScreen(String account, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        return login;
    }

    @Test
    public void passwordLoginOpensTheHomeOrShowsTheCloudsError() {
        LoginActivity login = loginScreen("demo@example.com", "wrong");
        login.findViewById(R.id.login_button).performClick();
        idle();
        // The cloud's error text is shown unchanged on the login screen, and the user stays logged
        // out.
        assertEquals("wrong password", ((TextView) login.findViewById(R.id.login_error)).getText().toString());
        assertFalse(TuyaCloud.get().isLogin());

        ((EditText) login.findViewById(R.id.login_password)).setText("demo1234");
        login.findViewById(R.id.login_button).performClick();
        idle();
        assertTrue(TuyaCloud.get().isLogin());
        // A successful login starts the home screen and finishes the login screen.
        assertEquals(FamilyHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeringSendsACodeChecksItAndSetsThePassword() {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        ((EditText) column(register).getChildAt(1)).setText("new@example.com");
        column(register).getChildAt(3).performClick();
        Intent regionScreen = nextStarted();
        DataAreaSelectActivity regions = open(DataAreaSelectActivity.class, regionScreen);
        ((ViewGroup) column(regions).getChildAt(0)).getChildAt(2).performClick();
        shadowOf(register).receiveResult(regionScreen, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        withText(register.findViewById(android.R.id.content), "Get code").performClick();
        idle();
        Intent codeScreen = nextStarted();
        assertEquals(VerificationCodeActivity.class.getName(), codeScreen.getComponent().getClassName());

        VerificationCodeActivity code = open(VerificationCodeActivity.class, codeScreen);
        ((EditText) column(code).getChildAt(1)).setText(TuyaCloud.get().getSentVerifyCode("new@example.com"));
        withText(code.findViewById(android.R.id.content), "Next").performClick();
        idle();
        Intent passwordScreen = nextStarted();
        assertEquals(PasswordInputActivity.class.getName(), passwordScreen.getComponent().getClassName());

        PasswordInputActivity password = open(PasswordInputActivity.class, passwordScreen);
        ((EditText) column(password).getChildAt(0)).setText("secret123");
        withText(password.findViewById(android.R.id.content), "Confirm").performClick();
        idle();
        assertEquals("new@example.com", TuyaCloud.get().getCurrentUser().getString("username"));
        // The region picked on the data-area screen ends up on the registered user.
        assertEquals("EU", TuyaCloud.get().getCurrentUser().getString("regionCode"));
        assertEquals(FamilyHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentOnOpening() {
        LoginActivity login = loginScreen("demo@example.com", "");
        // Unlike code login, no "Get code" tap follows. The code read at the next step was sent
        // when the code screen opened.
        login.findViewById(R.id.login_forget).performClick();
        VerificationCodeActivity code = open(VerificationCodeActivity.class, nextStarted());
        ((EditText) column(code).getChildAt(1)).setText(TuyaCloud.get().getSentVerifyCode("demo@example.com"));
        withText(code.findViewById(android.R.id.content), "Next").performClick();
        idle();
        PasswordInputActivity password = open(PasswordInputActivity.class, nextStarted());
        ((EditText) column(password).getChildAt(0)).setText("changed99");
        withText(password.findViewById(android.R.id.content), "Confirm").performClick();
        idle();
        // The changed password is used directly against the cloud as the last step.
        TuyaCloud.get().loginWithPassword("demo@example.com", "changed99");
    }

    @Test
    public void codeLoginLogsInWithTheCodeSent() {
        LoginActivity login = loginScreen("demo@example.com", "");
        login.findViewById(R.id.login_with_code).performClick();
        VerificationCodeActivity code = open(VerificationCodeActivity.class, nextStarted());
        withText(code.findViewById(android.R.id.content), "Get code").performClick();
        idle();
        ((EditText) column(code).getChildAt(1)).setText(TuyaCloud.get().getSentVerifyCode("demo@example.com"));
        withText(code.findViewById(android.R.id.content), "Next").performClick();
        idle();
        assertTrue(TuyaCloud.get().isLogin());
        assertEquals(FamilyHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void countryListNarrowsBySearchAndHandsBackTheChoice() {
        CountryListActivity countries = open(CountryListActivity.class, new Intent());
        ((EditText) column(countries).getChildAt(0)).setText("ger");
        // The search filter is applied through posted work, so the list is counted only after
        // idling. "ger" leaves exactly one row.
        idle();
        ViewGroup list = (ViewGroup) column(countries).getChildAt(1);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // The chosen country goes back as the extras PHONE_CODE and COUNTRY_NAME on the result,
        // and the picker finishes.
        assertEquals("49", shadowOf(countries).getResultIntent().getStringExtra("PHONE_CODE"));
        assertEquals("Germany", shadowOf(countries).getResultIntent().getStringExtra("COUNTRY_NAME"));
        assertTrue(countries.isFinishing());
    }

    @Test
    public void twitterAndQqSignInsLogInThroughTheCloud() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The Facebook button is hidden, while Twitter and QQ sign-ins are offered.
        assertEquals(View.GONE, login.findViewById(R.id.login_facebook).getVisibility());
        login.findViewById(R.id.login_twitter).performClick();
        idle();
        // A social sign-in creates a cloud user whose name is prefixed with the provider, here
        // "twitter:".
        assertTrue(TuyaCloud.get().getCurrentUser().getString("username").startsWith("twitter:"));

        // Logs out and reopens the login screen so the QQ sign-in starts from a logged-out state.
        TuyaCloud.get().logout();
        login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_qq).performClick();
        idle();
        assertTrue(TuyaCloud.get().getCurrentUser().getString("username").startsWith("qq:"));
        assertEquals(FamilyHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void privacyLinkOpensTheWebContainer() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_privacy).performClick();
        idle();
        Intent web = nextStarted();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        // The web container gets the link and its title through the "Uri" and "Title" extras.
        assertEquals("https://example.com/privacy", web.getStringExtra("Uri"));
        assertEquals("Privacy Policy", web.getStringExtra("Title"));
    }

    @Test
    public void bindCellphoneRouteBindsTheNumberWithItsCode() {
        TuyaCloud.get().loginWithPassword("demo@example.com", "demo1234");
        // The bind screen is reached through the router name, after a direct cloud login, since
        // binding needs a current user.
        com.tuya.smart.api.router.UrlRouter.execute(RuntimeEnvironment.getApplication(), "bind_cellphone");
        BindCellPhoneActivity bind = open(BindCellPhoneActivity.class, nextStarted());
        ((EditText) column(bind).getChildAt(0)).setText("5550100");
        // Column order on the bind screen: 0 number, 1 send code, 2 code field, 4 confirm.
        column(bind).getChildAt(1).performClick();
        idle();
        ((EditText) column(bind).getChildAt(2)).setText(TuyaCloud.get().getSentVerifyCode("5550100"));
        column(bind).getChildAt(4).performClick();
        idle();
        assertEquals("5550100", TuyaCloud.get().getCurrentUser().getString("mobile"));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void qrLoginConfirmAuthorizesTheScannedToken() {
        TuyaCloud.get().loginWithPassword("demo@example.com", "demo1234");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("token", "tok42");
        // The scanned token reaches the confirm screen through the router bundle under "token".
        com.tuya.smart.api.router.UrlRouter.execute(RuntimeEnvironment.getApplication(), "login_qrlogin", bundle);
        QRCodeAuthActivity confirm = open(QRCodeAuthActivity.class, nextStarted());
        assertEquals("Log in on Another device with this account?", ((TextView) column(confirm).getChildAt(0)).getText().toString());
        column(confirm).getChildAt(2).performClick();
        idle();
        // Confirming stores the token in a record under the QR-token API name, then closes the
        // screen.
        assertEquals("tok42", TuyaCloud.get().getRecords("tuya.m.user.qrcode.token").get(0).getString("token"));
        assertTrue(confirm.isFinishing());
    }
}
