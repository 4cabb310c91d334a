/*
 * Starts the splash activity in different cloud states and checks the next screen it starts. That
 * is login when logged out, the home tabs when logged in, the browser for its two links, and the
 * expiry page for an expired experience account. loggedOut drains the start's own work, logs out
 * and pops every started intent, so each test sees only its own. cloudAsSeeded restores the
 * experience flags, the ad records and the expiry flag afterwards. For the ad tests, a local HTTP
 * server serves the image, seedAdOnWifi puts a current ad in the cloud and a Wi-Fi network on the
 * connectivity shadow, and the test polls the download directory.
 */
package com.tuya.smart.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.R;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.ExpireActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.jsbridge.ui.BrowserActivity;
import com.tuya.smart.login.LoginActivity;
import com.tuya.smart.splash.util.AdCacheProxy;
import com.tuya.smart.splash.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;


/**
 * The start: the launcher leads to login when logged out, to the home tabs when logged in; its
 * privacy and service links, the experience-account check and the splash ad.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void loggedOut() {
        // the start's own tasks first (logged out, it asks for the login screen)
        shadowOf(Looper.getMainLooper()).idle();
        if (TuyaCloud.get().isLogin()) {
            TuyaCloud.get().logout();
        }
        // The body is empty on purpose: each call pops one intent, until none remain.
        while (nextStarted() != null) {
            // the screens the start opened
        }
    }

    @After
    public void cloudAsSeeded() {
        // Only the first experience record is restored, which is the same record the expiry test
        // changes.
        JSONObject experience = TuyaCloud.get().getRecords("tuya.m.app.experience").get(0);
        experience.put("experience", false);
        experience.put("expire", false);
        TuyaCloud.get().getRecords("tuya.m.app.ad").clear();
        SplashServiceImpl.setIsExpire(false);
    }

    private static SplashActivity startSplash() {
        // setup takes the activity through create, start and resume. The idle then runs what it
        // posted, such as starting the next screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedOutStartReachesLogin() {
        SplashActivity splash = startSplash();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The started screen of that class, skipping the others started before it; null if none. */
    private static Intent started(Class<?> screen) {
        // Pops intents until one of the wanted class appears. Intents popped before it are
        // dropped, and null means none matched.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static void login() {
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedInStartReachesHomeTabs() throws Exception {
        login();
        startSplash();
        Intent next = nextStarted();
        assertEquals(FamilyHomeActivity.class.getName(), next.getComponent().getClassName());
        // "killOther" is carried as the string "true", not as a boolean extra.
        assertEquals("true", next.getStringExtra("killOther"));

        ActivityController<FamilyHomeActivity> controller = Robolectric.buildActivity(FamilyHomeActivity.class, next).setup();
        FamilyHomeActivity home = controller.get();
        ViewGroup bar = home.findViewById(R.id.appshell_tab_bar);
        // the tabs of assets/tab_config.json: lights (ty_device, the home, open first), manage, ty_schedule, discover, scenes (ty_scene)
        assertEquals(5, bar.getChildCount());
        // Tab 0 is selected on opening, and its content description is the lamp string.
        assertTrue(bar.getChildAt(0).isSelected());
        assertEquals(home.getString(R.string.ty_light_lamp), String.valueOf(bar.getChildAt(0).getContentDescription()));
        // Clicking tab 2 must move the selection to it.
        bar.getChildAt(2).performClick();
        assertTrue(bar.getChildAt(2).isSelected());
        // Destroyed so that the home activity does not stay alive into later tests.
        controller.destroy();
    }

    @Test
    public void privacyAndServiceLinksOpenTheCloudsPages() {
        // The expected links are the seeded record's "privacy" and "service_url" values.
        JSONObject links = TuyaCloud.get().getRecords("tuya.m.app.common.services").get(0);
        SplashActivity splash = startSplash();

        splash.findViewById(R.id.splash_privacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // started skips any other screens started before the browser.
        Intent web = started(BrowserActivity.class);
        assertEquals(links.getString("privacy"), web.getStringExtra("Uri"));
        assertEquals(splash.getString(R.string.privacy), web.getStringExtra("Title"));

        splash.findViewById(R.id.splash_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        web = started(BrowserActivity.class);
        assertEquals(links.getString("service_url"), web.getStringExtra("Uri"));
        assertEquals(splash.getString(R.string.service_agreement), web.getStringExtra("Title"));
    }

    @Test
    public void expiredExperienceAccountGetsTheExpiryPage() {
        JSONObject experience = TuyaCloud.get().getRecords("tuya.m.app.experience").get(0);
        // Both flags are set before login. cloudAsSeeded turns them off again.
        experience.put("experience", true);
        experience.put("expire", true);
        login();
        startSplash();
        ActivityController<FamilyHomeActivity> home = Robolectric.buildActivity(FamilyHomeActivity.class,
                started(FamilyHomeActivity.class)).setup();
        // The expiry page is looked for only after the home activity has been set up.
        assertNotNull(started(ExpireActivity.class));
        home.destroy();
    }

    /** Puts an image ad of the hour around now under uri into the cloud, and the phone on Wi-Fi. */
    private static void seedAdOnWifi(String uri) {
        JSONObject ad = new JSONObject();
        ad.put("id", "ad1");
        ad.put("uri", uri);
        // 3600_000 ms is one hour, so the ad runs from an hour before now to an hour after, and
        // the start sees it as current.
        ad.put("startTime", System.currentTimeMillis() - 3600_000);
        ad.put("endTime", System.currentTimeMillis() + 3600_000);
        ad.put("contentType", 1);
        TuyaCloud.get().getRecords("tuya.m.app.ad").add(ad);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void cloudsAdIsCachedDownloadedAndShownOnTheNextStart() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 PNG encoded by the framework. Its byte count is what the downloaded file must
        // match.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // the ad image is served on this machine's loopback, at a port the system picks
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ad.png", exchange -> {
            // The declared length equals the PNG's size, so the whole image is sent before the
            // exchange closes.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String uri = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                    + server.getAddress().getPort() + "/ad.png";
            seedAdOnWifi(uri);

            startSplash();
            // After the first start, showAd returns the ad with the served uri.
            assertEquals(uri, AdCacheProxy.showAd().getUri());
            File image = new File(AdCacheProxy.AD_DOWNLOAD_PATH, FileUtils.getNameFromUrl(uri));
            // The download runs in the background. This waits up to 100 × 50 ms for a file under
            // AD_DOWNLOAD_PATH named from the URL.
            for (int i = 0; i < 100 && !image.exists(); i++) {
                Thread.sleep(50);
            }
            assertEquals(png.size(), image.length());
            // The first start, logged out, still leads to login.
            assertNotNull(started(LoginActivity.class));

            // On the second start the ad view is visible and no screen is started yet. Only after
            // the looper runs 3 s on does login start.
            SplashActivity splash = startSplash();
            assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ad).getVisibility());
            assertEquals(null, nextStarted());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertNotNull(started(LoginActivity.class));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void anAdImageTheServerRefusesIsNotKeptAsTheImage() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/gone.png", exchange -> {
            // Answers 404 with a 9-byte body, the length of "Not found".
            exchange.sendResponseHeaders(404, 9);
            exchange.getResponseBody().write("Not found".getBytes());
            exchange.close();
        });
        server.start();
        try {
            String uri = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                    + server.getAddress().getPort() + "/gone.png";
            seedAdOnWifi(uri);

            startSplash();
            File image = new File(AdCacheProxy.AD_DOWNLOAD_PATH, FileUtils.getNameFromUrl(uri));
            // A shorter wait, 20 × 50 ms, because here the file is expected never to appear.
            for (int i = 0; i < 20 && !image.exists(); i++) {
                Thread.sleep(50);
            }
            // A refused download must leave no file under the image's name.
            assertFalse(image.exists());
        } finally {
            server.stop(0);
        }
    }
}
