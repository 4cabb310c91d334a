/*
 * Tests the family and device services that SmartInitializer registers, against TuyaCloud. setUp
 * runs SDK init, cloud reset, service init and login, then creates a second home, Cottage, so each
 * test starts with My Home (1001) current and two homes in all. Callbacks and observers append
 * strings to one events list, and tests compare that list after idling the main looper, often in
 * exact order. One test re-initialises the services to show that the chosen home is kept.
 */
package com.tuya.smart.commonbiz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.logger.DefaultLogger;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * A plain Application runs here, so setUp itself initialises the SDK and services each test needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyServiceImplTest {
    /**
     * The seed home, expected current at the start and named My Home.
     */
    private static final long MY_HOME = 1001;
    /**
     * Log of callback results; JUnit builds a new instance for each test, so the log starts empty
     * every time.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Id of the home created in setUp; it stays 0 until that callback fires, which setUp asserts
     * has happened.
     */
    private long cottage;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        TuyaSmartSdk.init(app);
        TuyaCloud.reset(null);
        SmartInitializer.init(app, new DefaultLogger(), Executors.newSingleThreadExecutor());
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                // Login and create errors are logged instead of thrown, so the setUp assertion
                // shows them in its message.
                events.add("login error " + code);
            }
        });
        TuyaHomeSdk.getHomeManagerInstance().createHome("Cottage", 0, 0, "Lake", Collections.singletonList("Kitchen"),
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        cottage = bean.getHomeId();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        events.add("create error " + errorCode);
                    }
                });
        // Idling runs both callbacks before the check that nothing failed and that Cottage exists.
        idle();
        assertTrue(events.toString(), events.isEmpty() && cottage != 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AbsFamilyService familyService() {
        AbsFamilyService service = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        assertNotNull("AbsFamilyService registered in module_config.txt", service);
        // Idles after the lookup so work the service queued has run before the test uses it.
        idle();
        return service;
    }

    /**
     * Logs shift, removal and no-home events; a name change logs nothing.
     */
    private final OnFamilyChangeExObserver2 observer = new OnFamilyChangeExObserver2() {
        @Override
        public void onFamilyShift(long homeId, String homeName) {
            events.add("shift " + homeId + " " + homeName);
        }

        @Override
        public void onCurrentFamilyRemoved(long homeId, String homeName, boolean isCurrentHome) {
            // The dismissal test expects homeId here to be the home that becomes current, not the
            // removed one.
            events.add("removed, now " + homeId);
        }

        @Override
        public void onCurrentFamilyNameChanged(String name) {
        }

        @Override
        public void onNotifyNoneFamily(boolean showCreateDialog) {
            events.add("none " + showCreateDialog);
        }
    };

    @Test
    public void switchesHomesAndKeepsTheChoice() {
        AbsFamilyService service = familyService();
        assertEquals(MY_HOME, service.getCurrentHomeId());
        assertEquals("My Home", service.getCurrentHomeName());
        // Two homes: the seed home and Cottage from setUp.
        assertEquals(2, service.getCurrentHomeBeanList().size());
        service.registerFamilyShiftObserver(observer);
        // The getter is answered with MY_HOME and later again with Cottage after the shift, as the
        // expected events show.
        service.requestCurrentFamilyInfo((homeId, homeName) -> events.add("getter " + homeId));

        service.shiftCurrentFamily(cottage);
        service.shiftCurrentFamily(424242);  // no such home: nothing changes
        idle();

        assertEquals(cottage, service.getCurrentHomeId());
        assertEquals(cottage, service.getTuyaHome().getHomeBean().getHomeId());
        // Expected order: the first getter answer, the single shift to Cottage, then the getter
        // again; the unknown id adds nothing.
        assertEquals(List.of("getter " + MY_HOME, "shift " + cottage + " Cottage", "getter " + cottage), events);

        // the choice survives a restart of the app
        SmartInitializer.init(RuntimeEnvironment.getApplication(), new DefaultLogger(), Executors.newSingleThreadExecutor());
        // A fresh lookup after the re-init reports Cottage rather than the seed home.
        assertEquals(cottage, familyService().getCurrentHomeId());
    }

    @Test
    public void dismissingTheCurrentHomeMovesToTheNextThenToNone() {
        AbsFamilyService service = familyService();
        service.registerFamilyShiftObserver(observer);
        // Dismissing the current home moves to Cottage with a removed event and then a shift
        // event; dismissing Cottage leaves id 0 and a none event with true.
        service.dismissHome(MY_HOME, result("dismiss"));
        idle();
        assertEquals(cottage, service.getCurrentHomeId());
        service.dismissHome(cottage, result("dismiss"));
        idle();
        assertEquals(0, service.getCurrentHomeId());
        assertEquals(List.of("dismiss ok", "removed, now " + cottage, "shift " + cottage + " Cottage",
                "dismiss ok", "none true"), events);
    }

    @Test
    public void roomsAndDevicesOfTheCurrentHome() {
        AbsFamilyService service = familyService();
        // dev_plug_1 belongs to My Home's Bedroom.
        assertEquals("Bedroom", service.getRoomBeanByDevIdFromCurrentFamily("dev_plug_1").getName());

        AbsDeviceService deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        OnDeviceStatusListener status = new OnDeviceStatusListener() {
            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onDpUpdate(String devId, String dpStr) {
                events.add("dp " + devId + " " + dpStr);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        };
        deviceService.registerClientStatusListener(status, null);
        deviceService.registerDeviceServiceListener(new OnDeviceServiceListener() {
            @Override
            public void onDeviceAdd(String devId) {
                events.add("added " + devId);
            }

            @Override
            public void onDeviceRemoved(String devId) {
                events.add("removed " + devId);
            }

            @Override
            public void onGroupAdd(long groupId) {
            }

            @Override
            public void onGroupDissolved(long groupId) {
            }
        });
        // A known device reports its dp through the status listener; an unknown one fails with
        // DEVICE_NOT_FOUND.
        deviceService.publishDps("dev_plug_1", "{\"1\":true}", result("publish"));
        deviceService.publishDps("no_such_device", "{\"1\":true}", result("publish"));
        // onDeviceRemoved is called directly and reaches the registered service listener.
        deviceService.onDeviceRemoved("dev_plug_1");
        idle();

        // contains is used because the order of these events is not pinned down here.
        assertTrue(events.toString(), events.contains("dp dev_plug_1 {\"1\":true}"));
        assertTrue(events.toString(), events.contains("publish error DEVICE_NOT_FOUND"));
        assertTrue(events.toString(), events.contains("removed dev_plug_1"));
        // The published dp is also in the local device cache after the removal notice.
        assertEquals(Boolean.TRUE, TuyaHomeSdk.getDataInstance().getDeviceBean("dev_plug_1").getDps().get("1"));
    }

    @Test
    public void aMeshDeviceAnswersItsPublish() {
        // The mesh device is seeded before familyService first looks the service up.
        TuyaCloud.get().addDevice(JSON.parseObject("{\"devId\":\"dev_mesh_1\",\"name\":\"Mesh lamp\",\"homeId\":" + MY_HOME
                + ",\"productId\":\"prod_light\",\"meshId\":\"mesh_1\",\"nodeId\":\"0a\",\"protocol\":\"blemesh\",\"isOnline\":true,\"dps\":{\"1\":false}}"));
        familyService();
        AbsDeviceService deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        deviceService.publishDps("dev_mesh_1", "{\"1\":true}", result("publish"));
        idle();
        // Once the device is removed from the cloud, the same publish fails with DEVICE_NOT_FOUND.
        TuyaCloud.get().removeDevice("dev_mesh_1");
        deviceService.publishDps("dev_mesh_1", "{\"1\":false}", result("again"));
        idle();
        // Exact list: one success, then one failure, and no other callbacks.
        assertEquals("[publish ok, again error DEVICE_NOT_FOUND]", events.toString());
    }

    /**
     * Returns a callback that logs under the given name, as name ok or as name error plus the
     * code.
     */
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
}
