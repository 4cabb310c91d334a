/*
 * Offers two buttons, one for arriving and one for leaving. Either button builds one geofence
 * condition centred on the current home's position, with a radius of 200. It saves the condition
 * as a new one in the scene's model, signals the update and closes.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A geofence condition (entity type 10) around the home's position: on arriving or on leaving.
 */
public class GeofenceSelectActivity extends SceneBaseActivity {
    /**
     * The radius stored in the condition's extra info.
     */
    private static final int RADIUS = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_geofence);
        addButton(getString(R.string.scene_geofence_enter), v -> save("enter", R.string.scene_geofence_enter));
        addButton(getString(R.string.scene_geofence_exit), v -> save("exit", R.string.scene_geofence_exit));
    }

    private void save(String action, int label) {
        HomeBean home = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(10);
        // The current time in milliseconds is used as the entity id, so each saved geofence gets a
        // new id.
        condition.setEntityId(String.valueOf(System.currentTimeMillis()));
        // A home that can't be loaded gives an empty name and a centre of 0, 0.
        condition.setEntityName(home == null ? "" : home.getGeoName());
        condition.setExprDisplay(getString(label));
        List<Object> expr = new ArrayList<>();
        // The expression is [["$action", "==", "enter"]] or [["$action", "==", "exit"]], depending
        // on the button.
        expr.add(new ArrayList<Object>(Arrays.asList("$action", "==", action)));
        condition.setExpr(expr);
        ConditionExtraInfoBean extra = new ConditionExtraInfoBean();
        Map<String, Object> center = new HashMap<>();
        center.put("latitude", home == null ? 0d : home.getLat());
        center.put("longitude", home == null ? 0d : home.getLon());
        extra.setCenter(center);
        extra.setRadius(RADIUS);
        extra.setGeotitle(condition.getEntityName());
        condition.setExtraInfo(extra);
        // Saved with temp id -1, as DoorRecoginitionActivity does when its intent carries none.
        SceneDataModelManager.getInstance().sceneConditionUpdate(getIntent().getStringExtra("extra_scene_id"), condition, -1);
        SceneEventSender.updateSceneCondition(-1);
        SceneEventSender.closeBeforeActivity();
        finish();
    }
}
