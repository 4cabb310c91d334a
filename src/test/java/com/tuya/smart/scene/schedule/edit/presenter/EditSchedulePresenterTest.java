/*
 * Tests EditSchedulePresenter and ScheduleListPresenter together, without any screen, using two
 * views that record their callbacks into the events and listed fields. A new schedule in area
 * "2001" is saved, the area's list is loaded, and then the same schedule is found by name, deleted
 * and the list loaded again. Each presenter call is followed by idle() so its result reaches the
 * views before the fields are checked. events keeps every save and delete outcome in order, while
 * listed holds only the names from the latest list load.
 */
package com.tuya.smart.scene.schedule.edit.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.schedule.RepeatExprBean;
import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.schedule.edit.activity.IEditScheduleView;
import com.tuya.smart.scene.schedule.main.fragment.IScheduleListView;
import com.tuya.smart.scene.schedule.main.presenter.ScheduleListPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A saved schedule joins its area's list; a deleted one leaves it. */
@RunWith(RobolectricTestRunner.class)
public class EditSchedulePresenterTest {
    /**
     * Save and delete outcomes in the order the presenter reported them; never cleared, so it
     * grows over the test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Names from the most recent list load; a failed load is appended instead.
     */
    private final List<String> listed = new ArrayList<>();

    @Test
    public void saveThenDeleteChangesTheAreaList() {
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
        SceneUtil.getHomeId();
        idle();

        // The presenters get this class's own View and ListView, not Android views, so their
        // callbacks write straight into events and listed.
        EditSchedulePresenter edit = new EditSchedulePresenter(RuntimeEnvironment.getApplication(), new View());
        ScheduleListPresenter list = new ScheduleListPresenter(RuntimeEnvironment.getApplication(), new ListView());
        ScheduleBean bean = new ScheduleBean();
        bean.setName("Reading time");
        bean.setStartTime("20:00");
        bean.setEndTime("21:00");
        // The area is the one the list is loaded for below, so the new schedule must show up
        // there.
        bean.setParentRegionId("2001");
        RepeatExprBean repeat = new RepeatExprBean();
        repeat.setType(2);
        // The repeat type and loops string are passed to the presenter unchanged.
        repeat.setLoops("1000001");
        bean.setRepeatExpr(repeat);
        edit.saveSchedule(bean);
        idle();
        // Loaded after the save has gone through, so the list reflects the saved record.
        list.getScheduleList("2001");
        idle();
        assertEquals("[saved]", events.toString());
        // The area already held "Evening"; the new schedule follows it in the list.
        assertEquals("[Evening, Reading time]", listed.toString());

        String code = null;
        // Looks up the code the cloud gave the new record by name; if two records matched, the
        // last one would win, and code stays null if none does.
        for (com.alibaba.fastjson.JSONObject r : TuyaCloud.get().getRecords("tuya.m.light.schedule")) {
            if ("Reading time".equals(r.getString("name"))) code = r.getString("code");
        }
        edit.deleteSchedule(code);
        idle();
        list.getScheduleList("2001");
        idle();
        // events still holds "saved" from before, since it is never cleared, while listed was
        // rebuilt by the second load.
        assertEquals("[saved, deleted]", events.toString());
        assertEquals("[Evening]", listed.toString());
    }

    /**
     * Runs only main-looper tasks already due, without advancing the clock, unlike the idleFor
     * used by the other test classes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records each outcome as a string; the failure entries carry the error code so an unexpected
     * failure shows up in the assertion message.
     */
    private class View implements IEditScheduleView {
        @Override
        public void saveScheduleSuccess() {
            events.add("saved");
        }

        @Override
        public void saveScheduleFailed(String code, String msg) {
            events.add("save failed " + code);
        }

        @Override
        public void deleteScheduleSuccess() {
            events.add("deleted");
        }

        @Override
        public void deleteScheduleFailed(String code, String msg) {
            events.add("delete failed " + code);
        }
    }

    /**
     * updateScheduleList replaces the contents of listed, while updateScheduleListFailed appends
     * to them. The remaining callbacks are ignored.
     */
    private class ListView implements IScheduleListView {
        @Override
        public void updateScheduleList(List<ScheduleBean> schedules) {
            listed.clear();
            for (ScheduleBean s : schedules) listed.add(s.getName());
        }

        @Override
        public void updateScheduleListFailed(String code, String error) {
            listed.add("failed " + code);
        }

        @Override
        public void loadStart() {
        }

        @Override
        public void loadFinish() {
        }

        @Override
        public void updateFamilyName(String homeName) {
        }

        @Override
        public void isShowFamilyTitle(boolean isShow) {
        }

        @Override
        public void enableScheduleSuccess(String code) {
        }

        @Override
        public void enableScheduleFailed(String code, String error) {
        }
    }
}
