/*
 * Tests two presenters of the light-manage screens against view stubs that record what they
 * receive. The first test starts the SDK and the micro-service framework and logs the demo user
 * in. It then idles the main looper so the family service has a current home. After that it lets
 * AccessoryPresenter refresh and flattens every list the view gets into strings: one head row per
 * room, device names under it, and the last device of a room marked as foot. The second test
 * checks which view state ManagePresenter.showContent sets.
 */
package com.tuya.smart.light.manage.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.logger.DefaultLogger;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.light.manage.bean.ListItemWrapper;
import com.tuya.smart.light.manage.mvp.view.IAccessoryView;
import com.tuya.smart.light.manage.mvp.view.IManageView;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/** The manage tab's accessory page: the current home's devices under their rooms, lights ("dj") left out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessoryPresenterTest {

    @Test
    public void accessoryPageListsNonLightDevicesUnderTheirRooms() {
        Application app = RuntimeEnvironment.getApplication();
        TuyaSmartSdk.init(app);
        // The cloud is reset before logging in, so the room and device rows compared below don't
        // depend on data another test changed.
        TuyaCloud.reset(null);
        // The single-thread executor and default logger are what the micro-service lookup below
        // needs; without this init the family service can't be found.
        SmartInitializer.init(app, new DefaultLogger(), Executors.newSingleThreadExecutor());
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                // A failed login throws from the callback, so the test stops here instead of
                // failing later on an empty list.
                throw new AssertionError(error);
            }
        });
        // the family service (found by the page's model) takes the user's first home as the current one
        MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // Runs the work posted by the login and by the family service's choice of home. Without it
        // the presenter could ask for a home before one is current.
        shadowOf(Looper.getMainLooper()).idle();

        final List<String> rows = new ArrayList<>();
        // Both success callbacks feed one list, so the expected string holds whether the presenter
        // answers through requestDefaultListSuccess or refrushDataSuccess.
        AccessoryPresenter presenter = new AccessoryPresenter(app, new IAccessoryView() {
            @Override
            public void requestDefaultListSuccess(List<ListItemWrapper<DeviceBean>> list) {
                add(list);
            }

            @Override
            public void refrushDataSuccess(List<ListItemWrapper<DeviceBean>> list) {
                add(list);
            }

            private void add(List<ListItemWrapper<DeviceBean>> list) {
                for (ListItemWrapper<DeviceBean> item : list) {
                    // Example: a room header becomes "head Living room", and the last device of
                    // that room becomes "Front door camera (foot)".
                    rows.add(item.isHead() ? "head " + item.getHead() : item.getData().getName() + (item.isFoot() ? " (foot)" : ""));
                }
            }

            @Override
            public void error(String error) {
                // An error is recorded as a row, so the final comparison prints the error text
                // rather than just an empty list.
                rows.add("error " + error);
            }
        });
        presenter.refreshDataList();
        // Lets any results the presenter posted to the main looper reach the view before the rows
        // are compared.
        shadowOf(Looper.getMainLooper()).idle();

        // the ceiling light (category dj) has no row; each room's devices come last-first
        assertEquals("[head Living room, Doorbell, Base station, Front door camera (foot), head Bedroom, Porch camera, Garden camera, Desk plug (foot)]", rows.toString());
    }

    @Test
    public void manageShowContentShowsTheContentState() {
        final List<String> states = new ArrayList<>();
        new ManagePresenter(RuntimeEnvironment.getApplication(), new IManageView() {
            @Override
            public void showError() {
                states.add("error");
            }

            @Override
            public void showContent() {
                states.add("content");
            }

            @Override
            public void showEmpty() {
                states.add("empty");
            }
        }).showContent();
        // Exactly one entry proves showContent reached only the view's showContent, with neither
        // showError nor showEmpty also firing.
        assertEquals("[content]", states.toString());
    }
}
