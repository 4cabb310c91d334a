/*
 * Puts one discover section into the cloud's "tuya.m.light.more.lead" records and checks that
 * DiscoverPresenter passes it to its view with each entry's name and URL. The view stub records
 * each section name, each item as name plus URL, or "error", into one list that the test compares
 * as a whole. The presenter fetches off the main thread, so the test polls until the list is
 * filled before tearing the presenter down.
 */
package com.tuya.smart.light.discover.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.light.discover.interactor.bean.Discover;
import com.tuya.smart.light.discover.interactor.bean.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The discover tab's list: the sections of tuya.m.light.more.lead.list with their entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscoverPresenterTest {

    @Test
    public void discoverShowsTheCloudsSectionsAndEntries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TuyaSmartSdk.init(app);
        TuyaCloud.reset(null);
        TuyaCloud.get().loginWithPassword("demo@example.com", "demo1234");
        // The records are cleared first so that only the one section added below can appear.
        TuyaCloud.get().getRecords("tuya.m.light.more.lead").clear();
        TuyaCloud.get().getRecords("tuya.m.light.more.lead").add(JSON.parseObject(
                "{\"name\":\"Ideas\",\"item\":[{\"name\":\"Reading light\",\"icon\":\"\",\"url\":\"url=https://example.com/a\"}]}"));

        final List<String> shown = new ArrayList<>();
        DiscoverPresenter presenter = new DiscoverPresenter(app, new IDiscoverView() {
            @Override
            public void showDiscovers(ArrayList<Discover> discovers) {
                for (Discover discover : discovers) {
                    shown.add(discover.getName());
                    for (Item item : discover.getItem()) {
                        shown.add(item.getName() + " " + item.getUrl());
                    }
                }
            }

            @Override
            public void showError(Throwable throwable) {
                shown.add("error");
            }
        });
        presenter.onShowDiscover();
        // fetched on the io scheduler, delivered on the main looper
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The presenter is torn down once results are in, before the check.
        presenter.onDestroy();

        // The URL keeps its "url=" prefix exactly as stored.
        assertEquals("[Ideas, Reading light url=https://example.com/a]", shown.toString());
    }
}
