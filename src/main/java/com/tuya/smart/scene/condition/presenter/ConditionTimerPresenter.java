/*
 * Backs the timer condition screen: it loads an existing timer condition from the scene being
 * edited or starts with defaults, lets the user pick repeat days through
 * ConditionTimerOptionActivity, and saves a timer condition back into SceneDataModelManager.
 * Repeat days travel as a seven-character loops mask, sent to the option screen and read back from
 * its result. saveCondition takes the time from the view, so the view must show the chosen hour
 * and minute when it is called.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.view.IConditionTimerView;
import com.tuya.smart.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import unnamed.ActivityNavigator;

public class ConditionTimerPresenter extends BasePresenter {

    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";
    private Activity activity;
    private IConditionTimerView timerView;
    /**
     * All zeros is the default loops mask, shown with the once text until an edited condition
     * replaces both.
     */
    private String repeatLoops = "0000000";
    private String repeatText = "";//显示重复的文案
    private boolean isNewCondition = true;
    /**
     * Index of the condition in the edited scene's list, or -1 for a new one; used both to load
     * and to store in place.
     */
    private int conditionTempId;
    private final String sceneId;
    private SceneCondition editingCondition;

    private String timeText = "";

    public static final String EXTRA_TIMER_CONDITION = "extra_timer_condition";
    public static final String CONDITION_TYPE_TIMER = "timer";
    public static final int CHOOSE_DAY_OK = 1001;
    public static final String EXPR_TIMER_LOOPS = "loops";
    public static final String EXPR_TIMER_TIME = "time";
    public static final String EXPR_TIMER_DATE = "date";
    public static final String EXPR_TIMER_TIMEZONEID = "timeZoneId";

    public ConditionTimerPresenter(Activity activity, IConditionTimerView timerView) {
        this.activity = activity;
        this.timerView = timerView;
        repeatText = this.activity.getString(R.string.clock_timer_once);
        // New conditions start at the current time as 24-hour HH:mm, e.g. "08:05".
        timeText = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
        Intent intent = this.activity.getIntent();
        sceneId = intent.getStringExtra("extra_scene_id");
        conditionTempId = intent.getIntExtra("extra_condition_temp_id", -1);
        // An existing condition is loaded only when the index is in range of the current scene's
        // conditions; otherwise the defaults stay and the screen treats the condition as new.
        if (conditionTempId > -1 && SceneDataModelManager.getInstance().getCurEditSmartSceneBean() != null
                && SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions() != null
                && SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().size() > conditionTempId) {
            editingCondition = (SceneCondition) SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(conditionTempId);
        }
        if (editingCondition != null) {
            isNewCondition = false;
            List<Object> expr = editingCondition.getExpr();
            if (expr != null && expr.size() > 0) {
                // Only the first expr entry is read, as a map holding the loops and time keys.
                Map exprMap = (Map) expr.get(0);
                repeatLoops = (String) exprMap.get(EXPR_TIMER_LOOPS);
                repeatText = SceneUtil.loopsToShowRepeat(repeatLoops);
                timeText = (String) exprMap.get(EXPR_TIMER_TIME);
            }
        }
        updateTimeView();
    }

    private void updateTimeView() {
        // The two branches differ only in the time mode passed; both refresh the repeat days from
        // repeatLoops.
        if (CommonUtil.isTimeMode12Hour(activity)) {
            timerView.updateTimeMode(IConditionTimerView.TIME_MODE.MODE_12, isNewCondition, timeText);
            timerView.setRepeatShowTime(repeatLoops);
        } else {
            timerView.updateTimeMode(IConditionTimerView.TIME_MODE.MODE_24, isNewCondition, timeText);
            timerView.setRepeatShowTime(repeatLoops);
        }
    }

    public void gotoOptionActivity() {
        Intent intent = new Intent(activity, ConditionTimerOptionActivity.class);
        intent.putExtra(EXTRA_ITEM_VALUE, repeatLoops);
        // The option screen returns its mask under "extra_choose_day", read in onActivityResult.
        ActivityNavigator.startActivityForResult(activity, intent, CHOOSE_DAY_OK, 0, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_DAY_OK:
                    repeatLoops = data.getStringExtra("extra_choose_day");
                    // repeatText takes whatever the view returns for the new mask.
                    repeatText = timerView.setRepeatShowTime(repeatLoops);
                    break;
                default:
                    break;
            }
        }
    }

    public void saveCondition() {
        // The time string is the view's hour and minute, each passed through formatTimer and
        // joined by a colon.
        String timeStr = CommonUtil.formatTimer(timerView.getHour()) + ":" + CommonUtil.formatTimer(timerView.getMinute());
        String name = activity.getString(R.string.timer);
        // The device's current time zone is stored in the rule together with the loops, the time
        // and a date SceneUtil derives from loops and time.
        String timeZoneId = TimeZone.getDefault().getID();
        TimerRule timerRule = TimerRule.newInstance(timeZoneId, repeatLoops, timeStr, SceneUtil.getData(repeatLoops, timeStr));
        SceneCondition conditionBeanWrapper = SceneCondition.createTimerCondition(timeStr, name, CONDITION_TYPE_TIMER, timerRule);
        conditionBeanWrapper.setIconUrl("");
        // Carries over the edited condition's id so the new object keeps that condition's
        // identity.
        if (editingCondition != null && !TextUtils.isEmpty(editingCondition.getId())) {
            conditionBeanWrapper.setId(editingCondition.getId());
        }
        // Stores the condition at conditionTempId (-1 for a new one), then announces that index
        // and closes the earlier screens.
        SceneDataModelManager.getInstance().sceneConditionUpdate(sceneId, conditionBeanWrapper, conditionTempId);
        SceneEventSender.updateSceneCondition(conditionTempId);
        SceneEventSender.closeBeforeActivity();
    }

}
