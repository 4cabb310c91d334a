/*
 * Edits the condition list of the scene currently being edited, which it reads from
 * SceneDataModelManager. Each method acts only when that bean exists and its id equals the sceneId
 * given; otherwise the call does nothing. Create and update keep some types unique: a new
 * door-recognition condition replaces one with the same entity id, and a new geofence condition
 * replaces any existing geofence. A geofence that is replaced or overwritten is also removed
 * through AbsGeoFenceService. The removal runs asynchronously, and its result is only logged. The
 * class also holds the entity-type and weather-key constants used across the scene screens.
 */
package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.map.AbsGeoFenceService;
import com.tuya.smart.map.callback.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

public class SceneConditionManager {

    public static final int ENTITY_TYPE_DEVICE = 1;

    public static final int ENTITY_TYPE_WEATHER = 3;

    public static final int ENTITY_TYPE_MAUNAL = 99;

    public static final int ENTITY_TYPE_TIMER = 6;

    public static final int ENTITY_TYPE_PIR = 7;

    public static final int ENTITY_TYPE_FACE_DETECT = 9;

    public static final int ENTITY_TYPE_GEO_FENCING = 10;

    public static final int ENTITY_TYPE_DOOR_RECOGNITION = 11;

    public static final int ENTITY_TYPE_WITH_TIME = 13;

    /**
     * Entity types treated as device-backed conditions, checked by conditioTypeIsDeivce.
     */
    public static final int[] ENTITY_TYPE_IS_DEIVCE = new int[]{ENTITY_TYPE_PIR, ENTITY_TYPE_DEVICE, ENTITY_TYPE_FACE_DETECT, ENTITY_TYPE_DOOR_RECOGNITION, ENTITY_TYPE_WITH_TIME};


    /**
     * Weather condition keys; other code uses them to pick the weather attribute a condition
     * compares.
     */
    public static final String WEATHER_TYPE_CONDITION = "condition";
    public static final String WEATHER_TYPE_TEMP = "temp";
    public static final String WEATHER_TYPE_humidity = "humidity";
    public static final String WEATHER_TYPE_PM25 = "pm25";
    public static final String WEATHER_TYPE_WINDSPEED = "windSpeed";
    public static final String WEATHER_TYPE_SUNSETRISE = "sunsetrise";
    public static final String WEATHER_TYPE_AQI = "aqi";

    public static SceneConditionManager getInstance() {
        return ConditionManagerHolder.instance;
    }

    static class ConditionManagerHolder {
        private static final SceneConditionManager instance = new SceneConditionManager();
    }

    /**
     * Appends all new conditions to the edited scene. First, when type is FACE_DETECT, it drops
     * existing face-detect conditions whose entity id equals that of the first new condition.
     * Example: existing [A(face, id x), B(device)], new [C(face, id x)], type 9 gives [B, C].
     */
    public void multiConditionUpdate(String sceneId, List<SceneCondition> newConditions, int type) {
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();

        if (smartSceneBean != null && TextUtils.equals(sceneId, smartSceneBean.getId())) {
            List<SceneCondition> conditionsHadRm = new ArrayList<>();
            List<SceneCondition> conditions = smartSceneBean.getConditions();

            if (conditions != null) {
                for (int i = 0; i < conditions.size(); i++) {
                    SceneCondition condition = conditions.get(i);
                    // Only the first new condition's entity id is compared; with an empty list
                    // nothing is removed and addAll adds nothing.
                    if (!newConditions.isEmpty()) {
                        SceneCondition newCondition = newConditions.get(0);
                        if (type == SceneConditionManager.ENTITY_TYPE_FACE_DETECT
                                && condition.getEntityType() == SceneConditionManager.ENTITY_TYPE_FACE_DETECT
                                && condition.getEntityId().equals(newCondition.getEntityId())) {
                            conditionsHadRm.add(condition);
                        }
                    }
                }
                // Matches are gathered first and removed after the loop, so the list is never
                // changed while it is being indexed.
                conditions.removeAll(conditionsHadRm);
                conditions.addAll(newConditions);
            } else {
                // With no list yet, a new ArrayList copy of the new conditions becomes the scene's
                // list.
                smartSceneBean.setConditions(new ArrayList<>(newConditions));

            }

        }
    }


    /**
     * Removes every face-detect condition whose entity id equals entityId; conditions of other
     * types with that id stay.
     */
    public void sceneMultiConditionDelete(String sceneId, String entityId) {
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (smartSceneBean != null && TextUtils.equals(sceneId, smartSceneBean.getId())) {

            List<SceneCondition> conditions = smartSceneBean.getConditions();
            List<SceneCondition> rmList = new ArrayList<>();

            if (conditions != null && !conditions.isEmpty()) {
                for (SceneCondition condition : conditions) {
                    if (condition.getEntityType() == SceneConditionManager.ENTITY_TYPE_FACE_DETECT
                            && TextUtils.equals(condition.getEntityId(), entityId)) {
                        rmList.add(condition);
                    }
                }
                conditions.removeAll(rmList);
            }
        }
    }

    /**
     * Replaces the condition at index in place, keeping its position. An index equal to or past
     * the list size leaves the list unchanged.
     */
    public void sceneConditionUpdate(String sceneId, SceneCondition condition, int index) {
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();

        if (smartSceneBean != null && TextUtils.equals(smartSceneBean.getId(), sceneId)) {
            List<SceneCondition> conditions = smartSceneBean.getConditions();
            if (conditions != null && conditions.size() > index) {

                // The old condition is removed first so that add(index, …) below puts the new one
                // back in the same slot.
                SceneCondition temp = smartSceneBean.getConditions().remove(index);

                // A replaced geofence condition also has its geofence removed by id. The callback
                // only logs success or the failure message and does not undo the list change.
                if (temp != null && temp.getEntityType() == SceneConditionManager.ENTITY_TYPE_GEO_FENCING) {
                    AbsGeoFenceService geoFenceService =
                            (AbsGeoFenceService) MicroServiceManager.getInstance().findServiceByInterface(AbsGeoFenceService.class.getName());
                    if (geoFenceService != null) {
                        geoFenceService.removeGeoFence(temp.getEntityId(), new OnTuyaGeoFenceStatusListener() {
                            @Override
                            public void onSuccess() {
                                L.e("GEOFENCE", "rm suc");
                            }

                            @Override
                            public void onFail(Exception e) {
                                L.e("GEOFENCE", e.getMessage());
                            }
                        });
                    }
                }

                // Runs whether or not the geofence removal succeeds, since that removal is
                // asynchronous.
                smartSceneBean.getConditions().add(index, condition);
            }
        }
    }

    /**
     * Appends a new condition to the end of the edited scene's list, first removing any condition
     * the new one must replace. A scene with no list yet gets a one-element list.
     */
    public void sceneConditionCreate(String sceneId, SceneCondition condition) {
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();

        if (smartSceneBean != null && TextUtils.equals(smartSceneBean.getId(), sceneId)) {
            List<SceneCondition> conditions = smartSceneBean.getConditions();
            if (conditions != null) {
                SceneCondition reCondition = null;


                // Door-recognition conditions are unique per entity id: only the first existing
                // match with the same id is removed.
                if (condition.getEntityType() == ENTITY_TYPE_DOOR_RECOGNITION) {
                    for (SceneCondition getCondition : conditions) {
                        if (getCondition.getEntityType() == ENTITY_TYPE_DOOR_RECOGNITION
                                && getCondition.getEntityId().equals(condition.getEntityId())) {
                            reCondition = getCondition;
                            break;
                        }
                    }

                    if (reCondition != null) {
                        conditions.remove(reCondition);
                    }
                }

                // only one geofence condition is kept per scene
                if (condition.getEntityType() == ENTITY_TYPE_GEO_FENCING) {
                    for (SceneCondition getCondition : conditions) {
                        if (getCondition.getEntityType() == ENTITY_TYPE_GEO_FENCING) {
                            reCondition = getCondition;
                            break;
                        }
                    }

                    if (reCondition != null) {
                        // Unregisters the old geofence before dropping its condition. The list is
                        // changed at once; the service's result arrives later and is only logged.
                        AbsGeoFenceService geoFenceService =
                                (AbsGeoFenceService) MicroServiceManager.getInstance().findServiceByInterface(AbsGeoFenceService.class.getName());

                        if (geoFenceService != null) {
                            geoFenceService.removeGeoFence(reCondition.getEntityId(), new OnTuyaGeoFenceStatusListener() {
                                @Override
                                public void onSuccess() {
                                    L.e("GEOFENCE", "rm suc");
                                }

                                @Override
                                public void onFail(Exception e) {
                                    L.e("GEOFENCE", e.getMessage());
                                }
                            });
                        }
                        conditions.remove(reCondition);
                    }
                }

                // Added last, so after a replacement the new condition sits at the end rather than
                // in the old one's slot.
                conditions.add(condition);
            } else {
                conditions = new ArrayList<>();
                conditions.add(condition);
                smartSceneBean.setConditions(conditions);
            }
        }
    }

    public void sceneConditionDelete(String sceneId, int index) {
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (smartSceneBean != null && TextUtils.equals(sceneId, smartSceneBean.getId())) {
            List<SceneCondition> conditions = smartSceneBean.getConditions();
            // An index of -1, meaning no selection, and indexes at or past the size are ignored
            // rather than removed.
            if (conditions != null && index < conditions.size() && index != -1) {
                conditions.remove(index);
            }
        }
    }

    /**
     * Linear scan of ENTITY_TYPE_IS_DEIVCE; for example, 7 (PIR) returns true and 6 (timer)
     * returns false.
     */
    public boolean conditioTypeIsDeivce(int type) {
        for (int temp : ENTITY_TYPE_IS_DEIVCE) {
            if (temp == type) {
                return true;
            }
        }
        return false;
    }
}
