/*
 * Builds the scene editor screen in code from the condition and action lists that a presenter
 * pushes in; subclasses supply that presenter and say whether the scene already exists. Every
 * change rebuilds the whole page through render, reusing one name field so typed text survives.
 * Lists arrive through updateConditionList and updateTaskList, and on each resume they are
 * reloaded from the scene held by SceneDataModelManager. The cover comes back from
 * CoverSettingActivity as an activity result. Gateway answers to a save or delete open
 * SceneZigbeeActivity.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.edit.presenter.BaseScenePresenter;
import com.tuya.smart.scene.edit.view.ISceneEditView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scene editor: the name, the conditions ("if", not for tap-to-run scenes), the actions
 * ("then"), the effective period of an automation, pinning to the home page, save and delete.
 * A tap on a condition or action edits it, a long press removes it.
 */
public abstract class BaseSceneEditActivity extends SceneBaseActivity implements ISceneEditView {
    /**
     * Request code that onActivityResult matches to recognise the cover picker's answer.
     */
    private static final int REQUEST_COVER = 7001;
    protected BaseScenePresenter presenter;
    private EditText nameField;
    private Switch topSwitch;
    private String coverColor;
    private String coverIcon;
    private String background;
    /**
     * Start empty and are never set to null, so render can loop over them before any list arrives.
     */
    private List<SceneCondition> conditions = new ArrayList<>();
    private List<SceneTask> tasks = new ArrayList<>();
    /**
     * Once set by showManualTips, render leaves out the whole conditions section.
     */
    private boolean manualTips;
    private boolean top;

    protected abstract BaseScenePresenter createPresenter();

    /** Whether the scene exists already (it can be deleted). */
    protected abstract boolean isEditing();

    @Override
    protected boolean closesWithFlow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is chosen before the presenter exists, so isEditing must work from shared
        // state alone.
        setupPage(isEditing() ? R.string.scene_edit_title : R.string.scene_create_title);
        presenter = createPresenter();
        // Created before initView, which may call showSceneName or updateConditionList; those need
        // the field, and render needs the presenter assigned.
        nameField = new EditText(this);
        nameField.setHint(R.string.scene_name_hint);
        presenter.initView();
        render();
    }

    /** Rebuilds the rows from the conditions and actions shown. */
    private void render() {
        // Every row is removed and added again, so each list change costs a full rebuild.
        clearRows();
        content.addView(nameField);
        // Both tap-to-run scenes and a prior showManualTips hide the conditions and the effective
        // period.
        if (!presenter.isMaunalCondition() && !manualTips) {
            addHeader(getString(R.string.scene_if));
            for (int i = 0; i < conditions.size(); i++) {
                final SceneCondition condition = conditions.get(i);
                // Counts every condition, skipped ones included, so the index handed to the
                // presenter is the position in the full list.
                final int index = i;
                // Conditions with entity type 99 get no row at all.
                if (condition.getEntityType() == 99) {
                    continue;
                }
                // Shows the condition's expression text and falls back to its entity name when
                // that text is empty.
                View row = addRow(TextUtils.isEmpty(condition.getExprDisplay()) ? condition.getEntityName() : condition.getExprDisplay(),
                        null, v -> presenter.editCondition(condition, index));
                row.setOnLongClickListener(v -> {
                    presenter.deleteCondition(condition, index);
                    return true;
                });
            }
            // Each button hands the presenter the type code paired with its label.
            addButton(getString(R.string.scene_add_condition_timer), v -> presenter.addSceneCondition(6));
            addButton(getString(R.string.scene_add_condition_weather), v -> presenter.addSceneCondition(3));
            addButton(getString(R.string.scene_add_condition_device), v -> presenter.addSceneCondition(1));
            addButton(getString(R.string.scene_effective_period), v -> presenter.chooseEffectivePeriod());
        }
        addHeader(getString(R.string.scene_then));
        for (int i = 0; i < tasks.size(); i++) {
            final SceneTask task = tasks.get(i);
            final int index = i;
            View row = addRow(task.getEntityName(), display(task), v -> presenter.editTask(task, index, index));
            row.setOnLongClickListener(v -> {
                presenter.deleteTask(task, index);
                return true;
            });
        }
        addButton(getString(R.string.scene_add_action), v -> presenter.addTask(-1));
        // Shows only the last path segment of the background, so a path ending in /bg1.png shows
        // bg1.png; with no background the value is empty.
        addRow(getString(R.string.scene_cover), TextUtils.isEmpty(background) ? null : Uri.parse(background).getLastPathSegment(),
                v -> startActivityForResult(new Intent(this, CoverSettingActivity.class), REQUEST_COVER));
        // The switch is recreated on each render from the top field; the listener stores the new
        // state in top before passing it to the presenter, so getSwitchTop agrees.
        topSwitch = addSwitch(getString(R.string.scene_show_on_home), top, (b, checked) -> presenter.setStickTop(top = checked));
        // Only a scene that already exists can be deleted.
        if (isEditing()) {
            addButton(getString(R.string.scene_delete), v -> presenter.delete());
        }
        setBottomButton(R.string.save, v -> presenter.saveScene());
    }

    /** The values an action sets, as its display map or its dps. */
    private static String display(SceneTask task) {
        // Example: entries ["On"] and ["50", "%"] give "On, 50 %", in the map's own iteration
        // order.
        Map<String, List<String>> shown = task.getActionDisplayNew();
        if (shown != null && !shown.isEmpty()) {
            StringBuilder out = new StringBuilder();
            for (List<String> value : shown.values()) {
                out.append(out.length() == 0 ? "" : ", ").append(TextUtils.join(" ", value));
            }
            return out.toString();
        }
        // Without display text, the executor property's string form is used, or an empty string
        // when there is none.
        return task.getExecutorProperty() == null ? "" : String.valueOf(task.getExecutorProperty());
    }

    @Override
    public void updateTaskList(List<SceneTask> tasks) {
        // A null list becomes an empty one, so render can still loop over it.
        this.tasks = tasks == null ? new ArrayList<SceneTask>() : tasks;
        // Skips the rebuild when called before the presenter is assigned or the page content
        // exists; onCreate renders once later.
        if (content != null && presenter != null) {
            render();
        }
    }

    @Override
    public void updateConditionList(List<SceneCondition> conditions) {
        this.conditions = conditions == null ? new ArrayList<SceneCondition>() : conditions;
        if (content != null && presenter != null) {
            render();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens edit the same shared scene, so coming back picks up their changes; nothing
        // happens before the presenter exists.
        SmartSceneBean bean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (bean != null && presenter != null) {
            updateConditionList(bean.getConditions());
            updateTaskList(bean.getActions());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, or a cancel, leaves the cover unchanged.
        if (requestCode == REQUEST_COVER && resultCode == RESULT_OK) {
            background = data.getStringExtra("background");
            render();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity tears down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showEnableDialog(String sceneId) {
        // Shows no dialog; it calls the presenter's onlyBack at once.
        presenter.onlyBack(null, 1);
    }

    @Override
    public void hideZigbeeView(Map<String, Object> result) {
        showZigbeeResult(result, isEditing() ? EventSceneZigbeeModel.TYPE_EDIT : EventSceneZigbeeModel.TYPE_CREAT, EventSceneZigbeeModel.TYPE_RETRY);
    }

    @Override
    public void hideZigbeeViewDelete(Map<String, Object> result) {
        showZigbeeResult(result, EventSceneZigbeeModel.TYPE_DELETE, EventSceneZigbeeModel.TYPE_DELETE_RETRY);
    }

    /** The gateways' answer, with the events that go on (confirm) or send the failed actions again (retry). */
    private void showZigbeeResult(Map<String, Object> result, int confirmType, int retryType) {
        hideLoading();
        Intent intent = new Intent(this, SceneZigbeeActivity.class);
        // Copied into a HashMap because putExtra needs a Serializable value and a plain Map need
        // not be one.
        intent.putExtra("zigbeeTask", new HashMap<>(result));
        intent.putExtra("confirmType", confirmType);
        intent.putExtra("retryType", retryType);
        startActivity(intent);
    }

    @Override
    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    public void hideZigeeCondition() {
    }

    @Override
    public void displaySceneImage(String coverColor, String coverIcon, String background) {
        // Only stored; the cover row shows background on the next render.
        this.coverColor = coverColor;
        this.coverIcon = coverIcon;
        this.background = background;
    }

    @Override
    public void showManualTips() {
        // Takes effect on the next render, which hides the conditions.
        manualTips = true;
    }

    @Override
    public void showSmartTips() {
    }

    @Override
    public void showBottomSave() {
    }

    @Override
    public void showDeleteZigbeeValidateView() {
        showLoading();
    }

    @Override
    public String getSceneName() {
        return nameField.getText().toString();
    }

    @Override
    public void showEditNameDialog(boolean isCreate) {
        // Shows no dialog; marks the name field with an error and shows the same hint as a toast.
        nameField.setError(getString(R.string.scene_name_hint));
        showToast(R.string.scene_name_hint);
    }

    @Override
    public void updateEffectivePeriod() {
    }

    @Override
    public void updateConditionType(int type) {
    }

    @Override
    public String getBgUrl() {
        return background;
    }

    @Override
    public String getCoverIcon() {
        return coverIcon;
    }

    @Override
    public String getCoverColor() {
        return coverColor;
    }

    @Override
    public boolean getSwitchTop() {
        return top;
    }

    @Override
    public void showZigbeeValidateView() {
        showLoading();
    }

    @Override
    public void isRecommend(boolean recommended) {
    }

    @Override
    public void showSceneName(String name) {
        nameField.setText(name);
    }

    @Override
    public void isTop(boolean top) {
        this.top = top;
        // Before the first render no switch exists yet; render then builds it from the stored
        // value.
        if (topSwitch != null) {
            topSwitch.setChecked(top);
        }
    }

    @Override
    public void needShowUpdateTips(boolean show) {
        if (show) {
            showToast(R.string.scene_update_tips);
        }
    }
}
