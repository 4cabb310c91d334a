/*
 * Tests device timers from the alarm screens. Each test logs in, opens a timer list either
 * directly with a data-point JSON or through a device or group panel, and starts its setting
 * screen from the add button. Choices are made through the option picker, whose result is
 * forwarded by pick. After saving, the test checks the timer records the cloud stored and what the
 * list shows. Data-point JSON gives each point its keys, labels and a preselected index that sets
 * the default value.
 */
package com.tuya.smart.panel.alarm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A device's timers: add one at a time with its switch value, see it listed, turn it off. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    @Test
    public void addedTimerIsListedAndTurnedOff() {
        PanelTestSupport.loggedIn();
        // The extra_dp data point preselects index 0, so an untouched timer stores its key, true.
        Intent intent = new Intent(MicroContext.getApplication(), AlarmActivity.class)
                .putExtra("extra_gwid", "dev_plug_1").putExtra("extra_devid", "dev_plug_1")
                .putExtra("extra_dp", "[{\"dpId\":\"1\",\"dpName\":\"Switch\",\"rangeKeys\":[true,false],\"rangeValues\":[\"On\",\"Off\"],\"selected\":0}]");
        AlarmActivity list = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        PanelTestSupport.idle();
        list.findViewById(R.id.btn_alarm_add).performClick();

        Intent add = shadowOf(list).getNextStartedActivity();
        ActivityController<AlarmSettingActivity> setting = Robolectric.buildActivity(AlarmSettingActivity.class, add).setup();
        TimePicker picker = setting.get().findViewById(R.id.tp_alarm);
        picker.setHour(7);
        picker.setMinute(30);
        setting.get().findViewById(R.id.toolbar_right_save).performClick();
        PanelTestSupport.idle();

        List<JSONObject> stored = TuyaCloud.get().getRecords("s.m.linkage.timer");
        assertEquals(1, stored.size());
        // Hours and minutes are zero-padded: 7 and 30 become "07:30".
        assertEquals("07:30", stored.get(0).getString("time"));
        assertEquals("{\"1\":true}", stored.get(0).getString("value"));
        // The list shows the new timer without being reopened.
        assertEquals(1, list.getTimers().size());
        // A new timer is stored switched on, with status 1.
        assertEquals(1, stored.get(0).getIntValue("status"));

        RecyclerView rows = list.findViewById(R.id.rv_alarm_list);
        // A RecyclerView creates its row views only after layout. Without measure and layout,
        // getChildAt(0) has no row to toggle.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        ((CompoundButton) rows.getChildAt(0).findViewById(R.id.sw_alarm)).setChecked(false);
        PanelTestSupport.idle();
        // The record read before the toggle is checked again, so this relies on the cloud updating
        // that same record object.
        assertEquals(0, stored.get(0).getIntValue("status"));
    }

    /** Opens the picker that the setting screen starts, picks a row (none if -1), goes back with its answer. */
    private static void pick(AlarmSettingActivity setting, View row, int position) {
        // The row click starts the option screen for a result. Going back hands the picked answer
        // to the setting screen through receiveResult.
        row.performClick();
        Intent open = shadowOf(setting).getNextStartedActivityForResult().intent;
        AlarmOptionActivity option = Robolectric.buildActivity(AlarmOptionActivity.class, open).setup().get();
        if (position >= 0) {
            shadowOf((android.widget.ListView) option.findViewById(R.id.lv_alarm_option)).performItemClick(position);
        }
        option.onBackPressed();
        shadowOf(setting).receiveResult(open, shadowOf(option).getResultCode(), shadowOf(option).getResultIntent());
    }

    @Test
    public void pickedDaysAndValueAreSaved() {
        PanelTestSupport.loggedIn();
        Intent intent = new Intent(MicroContext.getApplication(), AlarmActivity.class)
                .putExtra("extra_gwid", "dev_plug_1").putExtra("extra_devid", "dev_plug_1")
                .putExtra("extra_dp", "[{\"dpId\":\"1\",\"dpName\":\"Switch\",\"rangeKeys\":[true,false],\"rangeValues\":[\"On\",\"Off\"],\"selected\":0}]");
        AlarmActivity list = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        list.findViewById(R.id.btn_alarm_add).performClick();
        AlarmSettingActivity setting = Robolectric.buildActivity(AlarmSettingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        pick(setting, setting.findViewById(R.id.tv_repeat), 1);
        // A second pick on the repeat row adds a day and keeps the first: positions 1 and 3 show
        // "Mon Wed".
        pick(setting, setting.findViewById(R.id.tv_repeat), 3);
        assertEquals("Mon Wed", ((TextView) ((ViewGroup) setting.findViewById(R.id.tv_repeat)).getChildAt(1)).getText().toString());
        // Position 1 of the switch row is key false, so the value saved is {"1":false}.
        pick(setting, setting.findViewById(R.id.tv_dpName), 1);
        setting.findViewById(R.id.toolbar_right_save).performClick();
        PanelTestSupport.idle();

        JSONObject stored = TuyaCloud.get().getRecords("s.m.linkage.timer").get(0);
        // Picked positions 1 and 3 set characters 1 and 3 of the seven-character loop string:
        // "0101000".
        assertEquals("0101000", stored.getString("loops"));
        assertEquals("{\"1\":false}", stored.getString("value"));
        RecyclerView rows = list.findViewById(R.id.rv_alarm_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals("Mon Wed", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_alarm_desc)).getText().toString());
    }

    /** The timers of a light with two data points, from its panel: each row's value is saved for its own data point. */
    @Test
    public void eachDataPointKeepsTheValuePickedOnItsRow() {
        PanelTestSupport.loggedIn();
        Activity home = Robolectric.setupActivity(AppCompatActivity.class);
        ((AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName())).goPanelWithCheckAndTip(home, "dev_light_1");
        PanelTestSupport.idle();
        BasePanelReactActivity panel = Robolectric.buildActivity(BasePanelReactActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        panel.getPanelManager().getPresenter().gotoAlarmActivity("[{\"dpId\":\"1\",\"dpName\":\"Switch\",\"rangeKeys\":[true,false],\"rangeValues\":[\"On\",\"Off\"],\"selected\":1},"
                + "{\"dpId\":\"3\",\"dpName\":\"Brightness\",\"rangeKeys\":[10,500,1000],\"rangeValues\":[\"Low\",\"Mid\",\"High\"],\"selected\":0}]");
        PanelTestSupport.idle();
        AlarmActivity list = Robolectric.buildActivity(AlarmActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.btn_alarm_add).performClick();
        AlarmSettingActivity setting = Robolectric.buildActivity(AlarmSettingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ViewGroup rows = setting.findViewById(R.id.ll_alarm_dps);
        // Picking nothing keeps row 0 at the preselected index 1, label "Off", key false.
        pick(setting, rows.getChildAt(0), -1);
        // Position 2 of the brightness row is key 1000, so point 3 is saved as 1000.
        pick(setting, rows.getChildAt(1), 2);
        assertEquals("Off", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString());
        setting.findViewById(R.id.toolbar_right_save).performClick();
        PanelTestSupport.idle();

        JSONObject value = JSONObject.parseObject(TuyaCloud.get().getRecords("s.m.linkage.timer").get(0).getString("value"));
        assertEquals(Boolean.FALSE, value.get("1"));
        assertEquals(1000, value.get("3"));
    }

    @Test
    public void aTaskTimerIsKeptUnderItsTask() {
        PanelTestSupport.loggedIn();
        ActivityController<AppCompatActivity> home = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ((AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName())).goPanelWithCheckAndTip(home.get(), "dev_light_1");
        PanelTestSupport.idle();
        ActivityController<BasePanelReactActivity> panel = Robolectric.buildActivity(BasePanelReactActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        // Opens the task-bound timer list for the task "wake". Timers saved from it are filed
        // under that task for the device.
        panel.get().getPanelManager().getPresenter().gotoDpAlarmActivity("[{\"dpId\":\"1\",\"dpName\":\"Switch\",\"rangeKeys\":[true,false],\"rangeValues\":[\"On\",\"Off\"],\"selected\":0}]", "wake", 0, 0);
        PanelTestSupport.idle();
        ActivityController<NewDpAlarmActivity> list = Robolectric.buildActivity(NewDpAlarmActivity.class, shadowOf(panel.get()).getNextStartedActivity()).setup();
        list.get().findViewById(R.id.btn_alarm_add).performClick();
        ActivityController<NewDpAlarmSettingActivity> setting = Robolectric.buildActivity(NewDpAlarmSettingActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
        // Saved untouched, so the timer takes the preselected switch value.
        setting.get().findViewById(R.id.toolbar_right_save).performClick();
        PanelTestSupport.idle();
        assertEquals(1, TuyaCloud.get().getTimers("dev_light_1", "wake").size());
        assertEquals(1, list.get().getTimers().size());
        // Activities are destroyed in reverse order of creation.
        setting.destroy();
        list.destroy();
        panel.destroy();
        home.destroy();
    }

    @Test
    public void aGroupTimerIsSavedForTheGroup() {
        PanelTestSupport.loggedIn();
        // The group is created around the light, and its numeric id opens the group's panel below.
        long groupId = TuyaCloud.get().createGroup(1001, "Hall lamps", "prod_light", java.util.Collections.singletonList("dev_light_1")).getLongValue("id");
        ActivityController<AppCompatActivity> home = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ((AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName())).goPanelWithCheckAndTip(home.get(), groupId, true);
        PanelTestSupport.idle();
        ActivityController<BasePanelReactActivity> panel = Robolectric.buildActivity(BasePanelReactActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        panel.get().getPanelManager().getPresenter().gotoAlarmActivity("[{\"dpId\":\"1\",\"dpName\":\"Switch\",\"rangeKeys\":[true,false],\"rangeValues\":[\"On\",\"Off\"],\"selected\":0}]");
        PanelTestSupport.idle();
        ActivityController<AlarmActivity> list = Robolectric.buildActivity(AlarmActivity.class, shadowOf(panel.get()).getNextStartedActivity()).setup();
        list.get().findViewById(R.id.btn_alarm_add).performClick();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        // For a group, the add button starts the group timer screen instead of the device setting
        // screen.
        assertEquals(GroupAddAlarmActivity.class.getName(), add.getComponent().getClassName());
        ActivityController<GroupAddAlarmActivity> setting = Robolectric.buildActivity(GroupAddAlarmActivity.class, add).setup();
        setting.get().findViewById(R.id.toolbar_right_save).performClick();
        PanelTestSupport.idle();

        JSONObject stored = TuyaCloud.get().getRecords("s.m.linkage.timer").get(0);
        // The timer is stored with the group id as its bizId, written as a string.
        assertEquals(String.valueOf(groupId), stored.getString("bizId"));
        assertEquals(1, list.get().getTimers().size());
        setting.destroy();
        list.destroy();
        panel.destroy();
        home.destroy();
    }
}
