/*
 * Builds a door-opened condition for a lock from the intent's "devId" and "entitySubId". On save
 * it writes the condition straight into the scene's data model. It then signals a condition
 * update, closes the screen before it and finishes.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A door lock condition (entity type 11): the lock ("devId") is opened, by the way its data point
 * ("entitySubId") reports.
 */
public class DoorRecoginitionActivity extends SceneBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_door_opened);
        final String devId = getIntent().getStringExtra("devId");
        final String subId = getIntent().getStringExtra("entitySubId");
        final DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // With no device bean for the id, the device id is shown and saved as the name instead.
        addHeader(device == null ? devId : device.getName());
        setBottomButton(R.string.save, v -> {
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(11);
            condition.setEntityId(devId);
            condition.setEntitySubIds(subId);
            condition.setEntityName(device == null ? devId : device.getName());
            condition.setExprDisplay(getString(R.string.scene_door_opened));
            List<Object> expr = new ArrayList<>();
            // The expression is [["$<subId>", "==", true]]; for example, subId "12" gives ["$12",
            // "==", true].
            expr.add(new ArrayList<Object>(Arrays.asList("$" + subId, "==", true)));
            condition.setExpr(expr);
            // Passes the intent's condition temp id, or -1 when the intent carries none.
            SceneDataModelManager.getInstance().sceneConditionUpdate(getIntent().getStringExtra("extra_scene_id"), condition,
                    getIntent().getIntExtra("extra_condition_temp_id", -1));
            SceneEventSender.updateSceneCondition(-1);
            SceneEventSender.closeBeforeActivity();
            finish();
        });
    }
}
