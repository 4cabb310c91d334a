/*
 * Creates a new schedule or edits an existing one passed in the intent, then saves or deletes it
 * through a presenter. The incoming bean is kept untouched as a baseline, and every edit goes to a
 * deep copy made by a JSON round-trip. View listeners and the results from the scene chooser and
 * repeat setting screens write into that copy and refresh the matching rows. Back navigation
 * compares the two beans' JSON to decide whether to ask before leaving. Save and delete show a
 * full-page loader, and the presenter reports back through the four success and failure callbacks,
 * which hide the loader and either finish the screen after a one-second pause or show the error.
 */
package com.tuya.smart.scene.schedule.edit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.bean.scene.schedule.RepeatExprBean;
import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;
import com.tuya.smart.scene.base.event.model.ScheduleChangeModel;
import com.tuya.smart.scene.base.utils.SoftKeyBroadManager;
import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.scene.schedule.bean.RoomTransferBean;
import com.tuya.smart.scene.schedule.bean.SceneTransferBean;
import com.tuya.smart.scene.schedule.choosescene.activity.ChooseSceneActivity;
import com.tuya.smart.scene.schedule.edit.presenter.EditSchedulePresenter;
import com.tuya.smart.scene.schedule.repeat.activity.RepeatSettingActivity;
import com.tuya.smart.scene.schedule.util.ScheduleDisplayUtil;
import com.tuya.smart.scene.schedule.widget.TimePicker;
import com.tuya.smart.scene.schedule.widget.WeekRepeatView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.button.ShadowButton;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.CommonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.ActivityNavigator;
import androidx.core.content.ContextCompat;

/**
 * Acts as the view for EditSchedulePresenter, which is built in bindData with this activity as
 * both arguments and reports save and delete outcomes through the IEditScheduleView callbacks
 * below.
 */
public class EditScheduleActivity extends BaseActivity implements IEditScheduleView {

    /**
     * Intent extra key for a Serializable ScheduleBean; when it is absent, loadScheduleData starts
     * from an empty bean.
     */
    public static final String PARAM_SCHEDULE_BEAN = "schedule_bean";

    /**
     * Overwritten in loadScheduleData before any view reads it; it picks the title, whether the
     * delete row is shown, and which success message appears after saving.
     */
    private boolean isNewSchedule = true;
    /**
     * Order matters: the end-action chooser's position i is stored as actionValues[i], and index 2
     * is the case where the end time is kept equal to the start time.
     */
    private final String[] actionValues = {"close", "defaultLight", "oneDayClose"};

    /**
     * Baseline for hasChanges; nothing after loadScheduleData writes to it.
     */
    private ScheduleBean originalSchedule;
    /**
     * Working copy that all listeners and activity results mutate, then validated and handed to
     * the presenter.
     */
    private ScheduleBean editingSchedule;

    private EditText nameEdit;
    private RelativeLayout sceneLayout;
    private TextView sceneNameText;
    private TextView regionNameText;
    private TextView sceneHintText;
    private LinearLayout startTimeLayout;
    private TextView startTimeText;
    private LinearLayout endActionLayout;
    private TextView endActionText;
    private LinearLayout endTimeLayout;
    private TextView endTimeText;
    private LinearLayout repeatLayout;
    private TextView repeatText;
    private WeekRepeatView weekRepeatView;
    private TextView deleteText;
    private ShadowButton saveButton;

    /**
     * A LinkedHashMap keeps insertion order, so collectLabels returns labels in the same order as
     * actionValues, and a chooser position indexes both arrays consistently.
     */
    private Map<String, String> endActionLabels = new LinkedHashMap<>(6);

    private EditSchedulePresenter presenter;

    /**
     * Only used to delay finishing the screen by one second after a successful save or delete.
     */
    private Handler handler = new Handler();
    private SoftKeyBroadManager softKeyboardManager;
    /**
     * Registered in setListeners and removed in onDestroy; closing the keyboard takes focus off
     * the name field.
     */
    private SoftKeyBroadManager.SoftKeyboardStateListener softKeyboardListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {

        }

        @Override
        public void onSoftKeyboardClosed() {
            nameEdit.clearFocus();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_schedule_activity_edit_schedule);

        // Must run before initViews, which reads isNewSchedule, and before bindData, which reads
        // editingSchedule.
        loadScheduleData();

        initViews();
        bindData();
        // Listeners are attached after bindData, so filling the name field does not pass through
        // the TextWatcher; otherwise a null name would come back as an empty string and hasChanges
        // would report an edit the user never made.
        setListeners();
    }

    @Override
    public void onBackPressed() {
        // The confirm dialog appears only when the copy differs from the baseline; otherwise the
        // screen closes at once.
        if (hasChanges()) {
            FamilyThemeDialogUtils.newBlackInstance()
                    .showConfirmAndCancelDialog(this,
                            getString(R.string.ty_schedule_sure_exit), getString(R.string.ty_schedule_not_save),
                            getString(R.string.ty_confirm), getString(R.string.ty_cancel),
                            new BooleanConfirmAndCancelListener() {
                                @Override
                                public boolean onConfirm(Object data) {
                                    ActivityNavigator.finishActivity(EditScheduleActivity.this);
                                    return true;
                                }

                                @Override
                                public boolean onCancel(Object data) {
                                    return true;
                                }
                            });
        } else {
            ActivityNavigator.finishActivity(this);
        }
    }

    /**
     * Compares fastjson serializations of both beans rather than fields one by one, so any
     * serialized difference counts. For example, if the original name is null and the user types a
     * letter and deletes it, the copy now holds an empty string, the JSON differs and the exit
     * prompt appears.
     */
    private boolean hasChanges() {
        String originalJson = JSON.toJSONString(originalSchedule);
        String editingJson = JSON.toJSONString(editingSchedule);
        return !TextUtils.equals(originalJson, editingJson);
    }

    @Override
    public void onDestroy() {
        ProgressUtils.hideSuccAndFailView();
        // The manager is created in setListeners, which onCreate always calls before the activity
        // can be destroyed.
        softKeyboardManager.removeSoftKeyboardStateListener(softKeyboardListener);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return EditScheduleActivity.class.getSimpleName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data leaves the schedule unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // A scene result updates the displayed names and four fields of the copy; the room
                // id is stored as a string in parentRegionId.
                case ChooseSceneActivity.REQUEST_CODE_OPEN_CHOOSE_SCENE:
                    SceneTransferBean sceneBean = data.getParcelableExtra("result_scene");
                    RoomTransferBean regionBean = data.getParcelableExtra("result_region");
                    setSceneText(sceneBean.getName(), regionBean.getName());
                    editingSchedule.setSceneCode(sceneBean.getCode());
                    editingSchedule.setSceneName(sceneBean.getName());
                    editingSchedule.setParentRegionId(String.valueOf(regionBean.getRoomId()));
                    editingSchedule.setParentRegionName(regionBean.getName());
                    break;
                case RepeatSettingActivity.REQUEST_CODE_OPEN_REPEAT_SETTING:
                    // The repeat result replaces the whole repeat expression, and the row and week
                    // panel are redrawn from it.
                    RepeatExprBean repeatBean = (RepeatExprBean) data.getSerializableExtra("result_repeat");
                    updateRepeatView(repeatBean);
                    editingSchedule.setRepeatExpr(repeatBean);
                    break;
                default:
            }
        }
    }

    private void loadScheduleData() {
        originalSchedule = (ScheduleBean) getIntent().getSerializableExtra(PARAM_SCHEDULE_BEAN);
        if (originalSchedule == null) {
            // 新建日程
            originalSchedule = new ScheduleBean();
        }
        // Any bean without a code counts as new, including one passed in the intent.
        isNewSchedule = TextUtils.isEmpty(originalSchedule.getCode());
        // Editing a copy leaves originalSchedule intact for the change check on back press.
        editingSchedule = copySchedule(originalSchedule);
    }

    /**
     * Deep copy by serializing to JSON and parsing back, so the copy shares no nested objects with
     * the source and holds only what fastjson writes and reads; a null source yields a fresh empty
     * bean.
     */
    private ScheduleBean copySchedule(ScheduleBean scheduleBean) {
        if (scheduleBean == null) {
            return new ScheduleBean();
        } else {
            String json = JSON.toJSONString(scheduleBean);
            return JSON.parseObject(json, ScheduleBean.class);
        }
    }

    private void initViews() {
        initToolbar();
        hideTitleBarLine();
        setToolBarColor(ContextCompat.getColor(this, R.color.white));
        setDisplayLeftFirstIcon(ToolbarIcon.BACK_WHITE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                onBackPressed();
            }
        });

        nameEdit = (EditText) findViewById(R.id.et_name);

        sceneLayout = (RelativeLayout) findViewById(R.id.rl_scene_layout);
        sceneNameText = (TextView) findViewById(R.id.tv_scene_name);
        sceneNameText.setSelected(true);
        regionNameText = (TextView) findViewById(R.id.tv_region_name);
        regionNameText.setSelected(true);
        sceneHintText = (TextView) findViewById(R.id.tv_scene_hint);

        startTimeLayout = (LinearLayout) findViewById(R.id.ll_start_time_layout);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);

        endActionLayout = (LinearLayout) findViewById(R.id.ll_end_action_layout);
        endActionText = (TextView) findViewById(R.id.tv_end_action);

        endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time_layout);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);

        repeatLayout = (LinearLayout) findViewById(R.id.ll_repeat_layout);
        repeatText = (TextView) findViewById(R.id.tv_repeat);
        weekRepeatView = (WeekRepeatView) findViewById(R.id.wpv_week_panel);

        deleteText = (TextView) findViewById(R.id.tv_delete);
        saveButton = (ShadowButton) findViewById(R.id.sb_save);

        // A new schedule has nothing to delete, so the delete row is hidden.
        if (isNewSchedule) {
            setTitle(getString(R.string.ty_schedule_nav_add_schedule));
            deleteText.setVisibility(View.GONE);
        } else {
            setTitle(getString(R.string.ty_schedule_nav_edit_schedule));
            deleteText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this,
                ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color), true, false);
    }

    private void bindData() {
        // Labels are added in actionValues order, which collectLabels and the chooser rely on.
        endActionLabels.put(actionValues[0], getString(R.string.ty_schedule_off_light));
        endActionLabels.put(actionValues[1], getString(R.string.ty_schedule_return_origin));
        endActionLabels.put(actionValues[2], getString(R.string.ty_schedule_24h_end));

        setNameText(editingSchedule.getName());
        setSceneText(editingSchedule.getSceneName(), editingSchedule.getParentRegionName());
        setStartTimeText(ScheduleDisplayUtil.followSystem(this, editingSchedule.getStartTime()));

        // For the third end action the end-time row is disabled, because its value follows the
        // start time instead of being picked.
        if (TextUtils.equals(editingSchedule.getEndAction(), actionValues[2])) {
            endTimeText.setEnabled(false);
            endTimeLayout.setEnabled(false);
        } else {
            endTimeText.setEnabled(true);
            endTimeLayout.setEnabled(true);
        }
        // An end action not among the three keys, or null for a new schedule, gives a null label
        // and an empty text.
        setEndActionText(endActionLabels.get(editingSchedule.getEndAction()));
        setEndTimeText(ScheduleDisplayUtil.followSystem(this, editingSchedule.getEndTime()));

        updateRepeatView(editingSchedule.getRepeatExpr());

        // Created last, after all views have been filled.
        presenter = new EditSchedulePresenter(this, this);
    }

    private void setNameText(String name) {
        nameEdit.setText(name);
    }

    /**
     * Each text view is hidden when its value is empty, and the placeholder hint shows only when
     * both scene and region are empty.
     */
    private void setSceneText(String name, String regionName) {
        boolean hasText = !TextUtils.isEmpty(name);
        sceneNameText.setVisibility(hasText ? View.VISIBLE : View.GONE);
        sceneNameText.setText(name);

        boolean hasRegionName = !TextUtils.isEmpty(regionName);
        regionNameText.setVisibility(hasRegionName ? View.VISIBLE : View.GONE);
        regionNameText.setText(regionName);

        hasText = hasText || hasRegionName;
        sceneHintText.setHint(hasText ? "" : getString(R.string.ty_schedule_select_placeholder));
    }

    private void setStartTimeText(String startTime) {
        startTimeText.setText(startTime);
    }

    private void setEndActionText(String action) {
        endActionText.setText(action);
    }

    private void setEndTimeText(String endTime) {
        endTimeText.setText(endTime);
    }

    private void updateRepeatView(RepeatExprBean repeatExprBean) {
        // A missing expression or a type of zero or less means no repeat is set, so the panel is
        // hidden and the text cleared.
        if (repeatExprBean == null || repeatExprBean.getType() <= 0) {
            weekRepeatView.setVisibility(View.GONE);
            repeatText.setText("");
        } else {
            // types 1 and 3 have no week panel
            if (repeatExprBean.getType() == 1
                    || repeatExprBean.getType() == 3) {
                weekRepeatView.setVisibility(View.GONE);
            } else {
                weekRepeatView.setVisibility(View.VISIBLE);
                weekRepeatView.setLoops(repeatExprBean.getLoops());
            }
            // The local variable shadows the field, so the field is reached through this.
            String repeatText = ScheduleDisplayUtil.getRepeatDisplay(this, repeatExprBean, false);
            this.repeatText.setText(repeatText);
        }
    }

    private void setListeners() {
        // Tracks keyboard visibility on the window's decor view so the name field can lose focus
        // when the keyboard closes.
        softKeyboardManager = new SoftKeyBroadManager(getWindow().getDecorView());
        softKeyboardManager.addSoftKeyboardStateListener(softKeyboardListener);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke writes the full field text into the copy, so validation and the
                // change check always see the current name.
                editingSchedule.setName(s.toString());
            }
        });

        sceneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                Intent intent = new Intent(EditScheduleActivity.this, ChooseSceneActivity.class);
                // The current scene code is passed to the chooser under param_scene_id, and its
                // result comes back in onActivityResult.
                intent.putExtra("param_scene_id", editingSchedule.getSceneCode());
                ActivityNavigator.startActivityForResult(EditScheduleActivity.this, intent,
                        ChooseSceneActivity.REQUEST_CODE_OPEN_CHOOSE_SCENE, 0, false);
            }
        });

        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                showTimePicker(getString(R.string.ty_schedule_add_startTime), new ChooseTimeListener() {
                    @Override
                    public void onConfirm(String dispFor12h, String dispFor24h) {
                        // The 24-hour form is always stored, and the displayed form follows the
                        // device's 12- or 24-hour setting.
                        editingSchedule.setStartTime(dispFor24h);
                        String disp = CommonUtil.isTimeMode12Hour(EditScheduleActivity.this)
                                ? dispFor12h : dispFor24h;
                        setStartTimeText(disp);
                        // With the third end action chosen, changing the start time moves the end
                        // time with it in both the bean and the display.
                        if (TextUtils.equals(editingSchedule.getEndAction(), actionValues[2])) {
                            editingSchedule.setEndTime(dispFor24h);
                            setEndTimeText(disp);
                        }
                    }
                });
            }
        });

        endActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                // Labels are rebuilt from the map on each click, in actionValues order.
                final String[] labels = collectLabels(endActionLabels);
                showActionChooser(getString(R.string.ty_schedule_add_action), labels,
                        new FamilyThemeDialogUtils.SingleChooseListener() {
                            @Override
                            public void onCancelClick() {
                            }

                            @Override
                            public void onChoose(int position) {
                                // Position 2 copies the start time into the end time, so a start
                                // time is required first; on the early return the end action is
                                // left as it was.
                                if (position == 2) {
                                    if (TextUtils.isEmpty(editingSchedule.getStartTime())) {
                                        showToast(R.string.ty_schedule_startTime_select_tips);
                                        return;
                                    }
                                    endTimeText.setEnabled(false);
                                    endTimeLayout.setEnabled(false);
                                    // The displayed start text is copied as is, so it already
                                    // matches the device's time format.
                                    endTimeText.setText(startTimeText.getText().toString());
                                    editingSchedule.setEndTime(editingSchedule.getStartTime());
                                } else {
                                    endTimeText.setEnabled(true);
                                    endTimeLayout.setEnabled(true);
                                }
                                // Valid because labels and actionValues share an order; with three
                                // labels, position 1 stores "defaultLight".
                                editingSchedule.setEndAction(actionValues[position]);
                                setEndActionText(labels[position]);
                            }
                        });
            }
        });

        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                // An end time can be picked only after a start time exists.
                if (TextUtils.isEmpty(editingSchedule.getStartTime())) {
                    showToast(R.string.ty_schedule_startTime_select_tips);
                    return;
                }
                showTimePicker(getString(R.string.ty_schedule_add_endTime), new ChooseTimeListener() {
                    @Override
                    public void onConfirm(String dispFor12h, String dispFor24h) {
                        editingSchedule.setEndTime(dispFor24h);
                        String disp = CommonUtil.isTimeMode12Hour(EditScheduleActivity.this)
                                ? dispFor12h : dispFor24h;
                        setEndTimeText(disp);
                    }
                });
            }
        });

        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                Intent intent = new Intent(EditScheduleActivity.this, RepeatSettingActivity.class);
                // The current repeat expression goes to the repeat screen under param_repeat; its
                // result comes back in onActivityResult.
                intent.putExtra("param_repeat", editingSchedule.getRepeatExpr());
                ActivityNavigator.startActivityForResult(EditScheduleActivity.this, intent,
                        RepeatSettingActivity.REQUEST_CODE_OPEN_REPEAT_SETTING, 0, false);
            }
        });

        weekRepeatView.setOnItemClickListener(new WeekRepeatView.OnItemClickListener() {
            @Override
            public void onItemClick(int i, boolean isCheck, String loops) {
                // The week panel is visible only when updateRepeatView received an expression with
                // a positive type other than 1 or 3, so the tapped loops string is written onto
                // that expression.
                RepeatExprBean repeatExprBean = editingSchedule.getRepeatExpr();
                repeatExprBean.setLoops(loops);
                editingSchedule.setRepeatExpr(repeatExprBean);
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                // Confirming shows the loader and asks the presenter to delete by the schedule's
                // code; the delete callbacks below hide the loader.
                FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(EditScheduleActivity.this,
                        "",
                        getString(R.string.ty_schedule_sure_delete),
                        new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object data) {
                                ProgressUtils.showLoadingViewFullPage(EditScheduleActivity.this);
                                presenter.deleteSchedule(editingSchedule.getCode());
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                return true;
                            }
                        });
            }
        });

        // The save click goes through ViewUtil.preventRepeatedClick instead of a plain listener.
        ViewUtil.preventRepeatedClick(saveButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                // Nothing is sent and no loader is shown unless every required field passes.
                if (!validateInput()) {
                    return;
                }
                ProgressUtils.showLoadingViewFullPage(EditScheduleActivity.this);
                presenter.saveSchedule(editingSchedule);
            }
        });
    }

    /**
     * Copies the map's values in iteration order into an array of the same size; with the three
     * entries added in bindData it returns the off, return-to-origin and 24h-end labels in that
     * order.
     */
    private String[] collectLabels(Map<String, String> actionLabels) {
        String[] labels = new String[actionLabels.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : actionLabels.entrySet()) {
            labels[i] = entry.getValue();
            i++;
        }
        return labels;
    }

    /**
     * Checks run in a fixed order, and only the first failure shows its toast. For example, a
     * schedule with no name and no scene shows just the name tip.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(editingSchedule.getName())) {
            showToast(getString(R.string.ty_schedule_name_tips));
            return false;
        }
        if (TextUtils.isEmpty(editingSchedule.getSceneCode())) {
            showToast(getString(R.string.ty_schedule_scene_tips));
            return false;
        }
        if (TextUtils.isEmpty(editingSchedule.getStartTime())) {
            showToast(getString(R.string.ty_schedule_startTime_tips));
            return false;
        }
        if (TextUtils.isEmpty(editingSchedule.getEndAction())) {
            showToast(getString(R.string.ty_schedule_endAction_tips));
            return false;
        }
        if (TextUtils.isEmpty(editingSchedule.getEndTime())) {
            showToast(getString(R.string.ty_schedule_endTime_tips));
            return false;
        }
        // A repeat must be set with a positive type before saving.
        if (editingSchedule.getRepeatExpr() == null || editingSchedule.getRepeatExpr().getType() <= 0) {
            showToast(getString(R.string.ty_schedule_repeat_tips));
            return false;
        }
        // type 2 with no day selected
        if (editingSchedule.getRepeatExpr() != null
                && editingSchedule.getRepeatExpr().getType() == 2
                && TextUtils.equals(editingSchedule.getRepeatExpr().getLoops(), "0000000")) {
            showToast(getString(R.string.ty_schedule_repeat_tips));
            return false;
        }

        return true;
    }

    /**
     * Opens a bottom single-choice dialog; the listener receives the position of the chosen label.
     */
    private void showActionChooser(String title, String[] labels,
                                   FamilyThemeDialogUtils.SingleChooseListener listener) {
        FamilyThemeDialogUtils.newBlackInstance().showBottomChooseDialog(this,
                "", title, labels, getString(R.string.ty_cancel), listener);
    }

    /**
     * A fresh TimePicker is built for each dialog, so it does not carry over a previous pick; on
     * confirm, both its 12- and 24-hour strings go to the callback.
     */
    private void showTimePicker(String title, ChooseTimeListener callback) {
        final TimePicker picker = new TimePicker(this);
        FamilyThemeDialogUtils.newBlackInstance().showBottomCustomDialog(this,
                "", title, getString(R.string.ty_schedule_setTime_done), getString(R.string.ty_cancel),
                picker, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (callback != null) {
                            callback.onConfirm(picker.getTimeFor12h(), picker.getTimeFor24h());
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    @Override
    public void saveScheduleSuccess() {
        ProgressUtils.hideLoadingViewFullPage();
        // The message depends on isNewSchedule, so adding and editing show different success text.
        ProgressUtils.showSuccView(this, true, isNewSchedule ?
                getString(R.string.ty_schedule_add_success) : getString(R.string.ty_schedule_save_success));

        // After a one-second pause to show the success view, the screen finishes, a
        // ScheduleChangeModel event is posted on the SDK event bus, and the home route opens with
        // tab set to ty_schedule.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.hideSuccAndFailView();
                ActivityNavigator.finishActivity(EditScheduleActivity.this);
                TuyaSdk.getEventBus().post(new ScheduleChangeModel());
                
                Bundle bundle = new Bundle();
                bundle.putString("tab", "ty_schedule");
                UrlRouter.execute(UrlRouter.makeBuilder(EditScheduleActivity.this, "home", bundle));
            }
        }, 1000);
    }

    @Override
    public void saveScheduleFailed(String code, String msg) {
        ProgressUtils.hideLoadingViewFullPage();
        // The code LIGHT_SCHEDULE_REPEAT gets a modal dialog showing the returned message; any
        // other code shows that message as a toast.
        if (TextUtils.equals("LIGHT_SCHEDULE_REPEAT", code)) {
            FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this,
                    getString(R.string.ty_schedule_no_add), msg,
                    getString(R.string.ty_confirm),
                    new FamilyThemeDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                        }
                    });
        } else {
            showToast(msg);
        }
    }

    @Override
    public void deleteScheduleSuccess() {
        ProgressUtils.hideLoadingViewFullPage();
        ProgressUtils.showSuccView(this, true, getString(R.string.ty_schedule_delete_success));

        // Same one-second pause as after saving, but without routing to the home screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.hideSuccAndFailView();
                ActivityNavigator.finishActivity(EditScheduleActivity.this);
                TuyaSdk.getEventBus().post(new ScheduleChangeModel());
            }
        }, 1000);
    }

    @Override
    public void deleteScheduleFailed(String code, String msg) {
        ProgressUtils.hideLoadingViewFullPage();
        showToast(msg);
    }

    /**
     * Receives the picked time in both formats, so callers can store the 24-hour form and display
     * whichever the device uses.
     */
    public interface ChooseTimeListener {
        void onConfirm(String dispFor12h, String dispFor24h);
    }
}
