package com.tuya.smart.home.sdk;

import android.app.Application;
import android.os.Looper;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TuyaHomeSdkTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void seed() {
        TuyaCloud.reset(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IResultCallback result(String name) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                events.add(name + " error " + code);
            }

            @Override
            public void onSuccess() {
                events.add(name + " ok");
            }
        };
    }

    private void login(String user, String password) {
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", user, password, new ILoginCallback() {
            @Override
            public void onSuccess(User u) {
                events.add("login " + u.getUid());
            }

            @Override
            public void onError(String code, String error) {
                events.add("login error " + code);
            }
        });
        idle();
    }

    @Test
    public void loginThenLogout() {
        login("demo@example.com", "wrong");
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        login("demo@example.com", "demo1234");
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals("ay1001", TuyaHomeSdk.getUserInstance().getUser().getUid());

        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                events.add("logout ok");
            }

            @Override
            public void onError(String code, String error) {
                events.add("logout error " + code);
            }
        });
        idle();
        assertNull(TuyaHomeSdk.getUserInstance().getUser());
        assertEquals(Arrays.asList("login error " + TuyaCloud.ERR_PASSWORD, "login ay1001", "logout ok"), events);
    }

    @Test
    public void deviceCommandChangesDpsAndTellsTheListener() {
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance("dev_plug_1");
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                events.add(devId + " " + dpStr);
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
        device.publishDps("{\"1\":true}", result("publish"));
        assertTrue(events.isEmpty());
        idle();
        assertEquals(Arrays.asList("dev_plug_1 {\"1\":true}", "publish ok"), events);
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("dev_plug_1").getDps().get("1"));

        TuyaCloud.get().setDeviceOnline("dev_plug_1", false);
        device.publishDps("{\"1\":false}", result("offline"));
        idle();
        assertEquals("offline error DEVICE_OFFLINE", events.get(events.size() - 1));
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("dev_plug_1").getDps().get("1"));
    }

    @Test
    public void homeCreatedWithRoomsIsListedAndNeedsASession() {
        ITuyaHomeResultCallback record = new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                events.add(bean.getName() + " " + bean.getRooms().size());
            }

            @Override
            public void onError(String code, String msg) {
                events.add("error " + code);
            }
        };
        TuyaHomeSdk.getHomeManagerInstance().createHome("Cabin", 0, 0, "Lake", Arrays.asList("Kitchen"), record);
        idle();
        login("demo@example.com", "demo1234");
        TuyaHomeSdk.getHomeManagerInstance().createHome("Cabin", 0, 0, "Lake", Arrays.asList("Kitchen"), record);
        idle();
        long id = TuyaHomeSdk.getDataInstance().getHomeBean(1001) == null ? 0 : 1001;
        assertEquals(1001, id);
        assertEquals(Arrays.asList("error " + TuyaCloud.ERR_NOT_LOGIN, "login ay1001", "Cabin 1"), events);
        assertEquals(2, TuyaCloud.get().getHomes().size());
    }

    @Test
    public void pairingBindsTheWaitingDeviceIntoTheTokensHome() {
        login("demo@example.com", "demo1234");
        String[] token = new String[1];
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(1001, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String t) {
                token[0] = t;
            }

            @Override
            public void onFailure(String code, String msg) {
                events.add("token error " + code);
            }
        });
        idle();
        ITuyaSmartActivatorListener listener = new ITuyaSmartActivatorListener() {
            @Override
            public void onError(String code, String msg) {
                events.add("pair error " + code);
            }

            @Override
            public void onActiveSuccess(DeviceBean dev) {
                events.add("paired " + dev.getDevId());
            }

            @Override
            public void onStep(String step, Object data) {
            }
        };
        ActivatorBuilder builder = new ActivatorBuilder().setSsid("home-wifi").setPassword("secret")
                .setActivatorModel(ActivatorModelEnum.TY_EZ).setTimeOut(60).setToken("AZ" + token[0] + "s3cr3t").setListener(listener);
        ITuyaActivator first = TuyaHomeSdk.getActivatorInstance().newActivator(builder);
        first.start();
        idle();
        ITuyaActivator second = TuyaHomeSdk.getActivatorInstance().newActivator(builder);
        second.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(Arrays.asList("login ay1001", "paired dev_light_2", "pair error CONFIG_TIMEOUT"), events);
        assertEquals(3, TuyaHomeSdk.getDataInstance().getHomeDeviceList(1001).size());
    }
}
