package com.tuya.smart.scene.edit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.edit.presenter.SceneZigbeePresenter;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;
import java.util.Map;

/**
 * The result of putting a scene on its Zigbee gateways ("zigbeeTask": the actions that reached
 * them and those that did not): "Retry" sends the failed ones again, "Save anyway" goes on; the
 * editor waits for the choice (EventSceneZigbeeModel "retryType" / "confirmType").
 */
public class SceneZigbeeActivity extends SceneBaseActivity implements ISceneZigbeeView {
    private SceneZigbeePresenter presenter;
    private Button retryButton;

    @Override
    protected boolean closesWithFlow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_zigbee_result);
        presenter = new SceneZigbeePresenter(this, this);
        setBottomButton(R.string.scene_zigbee_go_on, v -> close(getIntent().getIntExtra("confirmType", EventSceneZigbeeModel.TYPE_CREAT)));
        presenter.updateView();
    }

    @Override
    public void updateSceneTaskList(List<SceneTask> sucList, List<SceneTask> failList, Map<String, Integer> errorCodes) {
        clearRows();
        addHeader(getString(R.string.scene_zigbee_done));
        for (SceneTask task : sucList) {
            addRow(task.getEntityName(), null, null);
        }
        addHeader(getString(R.string.scene_zigbee_failed));
        for (SceneTask task : failList) {
            addRow(task.getEntityName(), null, null);
        }
        retryButton = addButton(getString(R.string.scene_zigbee_retry), v -> close(getIntent().getIntExtra("retryType", EventSceneZigbeeModel.TYPE_RETRY)));
    }

    @Override
    public void resetContentLayoutHeight(int contentHeight, int listHeight) {
        // The rows scroll under the toolbar; no height to keep.
    }

    @Override
    public void hideFailButton() {
        retryButton.setVisibility(View.GONE);
    }

    private void close(int type) {
        TuyaSdk.getEventBus().post(new EventSceneZigbeeModel(type, presenter.getFailTasks()));
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
