/*
 * Logs the demo user in on a freshly reset TuyaCloud test backend before each test, then drives
 * two voice-assistant flows. The Google flow asks GoogleFlipModel for an authorization code and
 * receives it as a handler message. The Alexa flow starts AvsLoginAuthorize, opens the activity it
 * started and taps a view on its page. It then checks that the listener hears only a failure with
 * code -1.
 */
package com.tuya.smart.avs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.avs.api.AvsLoginListener;
import com.tuya.smart.avs.login.AvsLoginAuthorize;
import com.tuya.smart.avs.login.ui.AvsLoginEmptyActivity;
import com.tuya.smart.google_flip.bean.GoogleFlipAuthCodeBean;
import com.tuya.smart.google_flip.model.GoogleFlipModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Voice assistants: the Google skill's code from the cloud, and the Alexa sign-in's answer. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {

    @Before
    public void loggedIn() {
        // Runs anything already queued on the main looper before the reset, so that work cannot
        // act on the fresh backend state.
        shadowOf(Looper.getMainLooper()).idle();
        TuyaCloud.reset(null);
        TuyaCloud.get().loginWithPassword("demo@example.com", "demo1234");
    }

    @Test
    public void googleSkillGetsACodeOfTheUser() {
        final List<Object> got = new ArrayList<>();
        GoogleFlipModel model = new GoogleFlipModel(RuntimeEnvironment.getApplication(), new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                // Records the message kind and then the Result's payload, and the checks below
                // read them by index.
                got.add(msg.what);
                got.add(((Result) msg.obj).getObj());
                return true;
            }
        }));
        model.getAuthCode();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GoogleFlipModel.WHAT_GET_GOOGLE_FLIP_CODE_SUCCESS, got.get(0));
        String code = ((GoogleFlipAuthCodeBean) got.get(1)).getCode();
        // The code must be the one the backend stored for the proxy authorization API, not just
        // any string.
        assertEquals(code, TuyaCloud.get().getRecords("tuya.proxy.authorization.code").get(0).getString("code"));
    }

    @Test
    public void alexaSignInReportsThatNoAmazonAccountIsSignedIn() {
        final List<String> told = new ArrayList<>();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AvsLoginAuthorize.INSTANCE.requestAvsLogin(host, "pid1", "sn1", "challenge", new AvsLoginListener() {
            @Override
            public void onLoginSuccess(String authorizationCode, String clientId, String redirectUri, String productId, String state) {
                told.add("success");
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg) {
                told.add("fail " + errorCode);
            }

            @Override
            public void onLoginCancel() {
                told.add("cancel");
            }
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AvsLoginEmptyActivity page = Robolectric.buildActivity(AvsLoginEmptyActivity.class, intent).setup().get();
        // Goes from the content root to its first child, then to that child's first child; that
        // layout's second child is the view tapped below.
        android.view.ViewGroup column = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        column.getChildAt(1).performClick();
        // The tap finishes the page and reports only through onLoginFail, with no success or
        // cancel.
        assertTrue(page.isFinishing());
        assertEquals("[fail -1]", told.toString());
    }
}
