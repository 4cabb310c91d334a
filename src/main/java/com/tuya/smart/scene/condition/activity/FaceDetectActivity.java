/*
 * Loads the face groups from the server and shows each one as a check box; checked groups collect
 * in chosen. Save turns each chosen group into one condition on the camera. It deletes the
 * device's conditions from the scene's model, then adds the new ones under entity type 9, signals
 * the update and closes. Pending business calls are released in onDestroy.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Face recognition conditions (entity type 9) of a camera ("devId"): one condition per group of
 * people chosen; saving replaces the device's face conditions.
 */
public class FaceDetectActivity extends SceneBaseActivity {
    private final SceneBusiness business = new SceneBusiness();
    /**
     * Groups that are checked, in the order they were checked; unchecking removes the group again.
     */
    private final List<FacePersonGroupBean> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_face_detect);
        final String devId = getIntent().getStringExtra("devId");
        final String sceneId = getIntent().getStringExtra("extra_scene_id");
        business.getFacePersonGroupList(new Business.ResultListener<ArrayList<FacePersonGroupBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FacePersonGroupBean> result, String apiName) {
                // Shows the server's error message; no rows are added.
                showToast(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FacePersonGroupBean> result, String apiName) {
                for (final FacePersonGroupBean group : result) {
                    // Every box starts unchecked, so groups already in the scene are not shown as
                    // chosen.
                    addCheck(group.getName(), false, (b, checked) -> {
                        if (checked) {
                            chosen.add(group);
                        } else {
                            chosen.remove(group);
                        }
                    });
                }
            }
        });
        setBottomButton(R.string.save, v -> {
            List<SceneCondition> conditions = new ArrayList<>();
            for (FacePersonGroupBean group : chosen) {
                SceneCondition condition = new SceneCondition();
                condition.setEntityType(9);
                condition.setEntityId(devId);
                condition.setEntityName(group.getName());
                condition.setExprDisplay(group.getName());
                List<Object> expr = new ArrayList<>();
                // The condition matches when the reported face group equals this group's id:
                // [["$faceGroup", "==", <id>]].
                expr.add(new ArrayList<Object>(Arrays.asList("$faceGroup", "==", group.getId())));
                condition.setExpr(expr);
                conditions.add(condition);
            }
            // The delete runs before the update, so the device's conditions end up as exactly the
            // ones chosen; with none chosen, the save only removes them.
            SceneDataModelManager.getInstance().multiConditionDelete(sceneId, devId);
            SceneDataModelManager.getInstance().multiConditionUpdate(sceneId, conditions, 9);
            SceneEventSender.updateSceneCondition(-1);
            SceneEventSender.closeBeforeActivity();
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        business.onDestroy();
        super.onDestroy();
    }
}
