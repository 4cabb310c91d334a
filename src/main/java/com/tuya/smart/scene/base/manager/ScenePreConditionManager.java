/*
 * Sets the pre-condition list of the scene being edited, which it reads from
 * SceneDataModelManager. Both methods change the bean only when it exists and its id matches
 * sceneId. Each replaces the whole list with one new entry rather than adding to it. Create builds
 * a default whole-day time check in the device's time zone.
 */
package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ScenePreConditionManager {

    public static ScenePreConditionManager getInstance() {
        return PreConditionManagerHolder.instance;
    }

    static class PreConditionManagerHolder {
        private static final ScenePreConditionManager instance = new ScenePreConditionManager();
    }

    /**
     * Swaps in a fresh one-element list, so any earlier pre-conditions on the scene are dropped.
     */
    public void scenePreConditionUpdate(String sceneId, PreCondition condition) {


        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();

        if (smartSceneBean !=null) {

            if (TextUtils.equals(smartSceneBean.getId(), sceneId)) {
                List<PreCondition> preConditions = new ArrayList<>();
                preConditions.add(condition);
                smartSceneBean.setPreConditions(preConditions);
            }
        }

    }

    /**
     * Builds a "timeCheck" pre-condition covering the full day, 00:00 to 23:59 with interval
     * "allDay". Stores it as the scene's only pre-condition and returns that same list.
     */
    public List<PreCondition> scenePreCondtionCreate(String sceneId) {

        TimeZone mTimeZone;
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (smartSceneBean != null && TextUtils.equals(smartSceneBean.getId(), sceneId)) {
            PreCondition condition = new PreCondition();

            PreConditionExpr preConditionExpr = new PreConditionExpr();

            preConditionExpr.setCityName("");
            preConditionExpr.setCityId("");

            preConditionExpr.setStart("00:00");
            preConditionExpr.setEnd("23:59");
            // The loop pattern is passed through as given.
            preConditionExpr.setLoops("1111111");
            preConditionExpr.setTimeInterval("allDay");

            condition.setCondType("timeCheck");
            // Uses the device's default time zone ID at creation time, so the stored zone follows
            // the phone's settings when this method runs.
            mTimeZone = TimeZone.getDefault();
            preConditionExpr.setTimeZoneId(mTimeZone.getID());

            condition.setExpr(preConditionExpr);
            List<PreCondition> preCondition = new ArrayList<>();
            preCondition.add(condition);
            smartSceneBean.setPreConditions(preCondition);
            return preCondition;
        }

        // Returned when no scene is being edited or its id differs; callers must handle null.
        return null;
    }
}
