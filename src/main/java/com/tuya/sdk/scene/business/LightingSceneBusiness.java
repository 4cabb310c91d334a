/*
 * Wraps the lighting scene and lighting schedule remote API actions. Each public method builds an
 * ApiParams naming one action and version, marks a session as required (all but getSituationList),
 * attaches the gid and any request fields, and passes it to an inherited async helper picked by
 * the expected reply shape. asyncRequest parses one bean, asyncArrayList a list, and
 * asyncRequestBoolean a yes/no. The listener passed in is handed to that helper with the request.
 * The methods keep no state beyond the action-name constants, so they can be called in any order.
 */
package com.tuya.sdk.scene.business;

import android.text.TextUtils;

import com.tuya.sdk.scene.bean.ScheduleResBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.LightingSceneIcons;
import com.tuya.smart.home.sdk.bean.scene.LightingScenePreviewBean;
import com.tuya.smart.home.sdk.bean.scene.LightingSortBean;
import com.tuya.smart.home.sdk.bean.scene.PreviewResultBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationBean;
import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;

import java.util.ArrayList;
import java.util.List;

public class LightingSceneBusiness extends Business {

    /**
     * Action names for the scene endpoints; each method pairs one with a version string, which is
     * "1.0" everywhere except the function list.
     */
    private static final String LIGHTING_SCENE_SORT = "tuya.m.light.rule.sort";
    private static final String LIGHTING_SCENE_LIST = "tuya.m.light.rule.query";
    private static final String LIGHTING_SCENE_FUNCTION_LIST = "tuya.m.light.rule.function.list";
    private static final String LIGHTING_SCENE_DETAIL = "tuya.m.light.rule.detail";
    private static final String LIGHTING_SCENE_SAVE = "tuya.m.light.rule.save";
    private static final String LIGHTING_SCENE_EXECUTE = "tuya.m.light.rule.execute";
    private static final String LIGHTING_SCENE_DELETE = "tuya.m.light.rule.delete";
    private static final String LIGHTING_SCENE_BRIGHT_PREVIEW = "tuya.m.light.bright.preview";
    private static final String LIGHTING_SCENE_PREVIEW = "tuya.m.light.rule.preview";
    private static final String LIGHTING_SCENE_BRIGHT_UPDATE = "tuya.m.light.bright.update";
    private static final String LIGHTING_SCENE_ICON = "tuya.m.light.rule.icon.config";
    private static final String LIGHTING_SCENE_IS_BIND_SCHEDULE = "tuya.m.light.scene.exist.schedule";

    private static final String LIGHTING_SCHEDULE_QUERY = "tuya.m.light.schedule.query";
    private static final String LIGHTING_SCHEDULE_SAVE = "tuya.m.light.schedule.save";
    private static final String LIGHTING_SCHEDULE_DELETE = "tuya.m.light.schedule.delete";
    private static final String LIGHTING_SCHEDULE_ENABLE = "tuya.m.light.schedule.enabled";
    private static final String LIGHTING_SITUATION_LIST = "tuya.m.light.scene.query";
    private static final String LIGHTING_SCHEDULE_DETAIL = "tuya.m.light.schedule.detail";


    /**
     * 场景图标
     */
    public void lightingSceneIons(long gid, ResultListener<LightingSceneIcons> listener) {
        // Sends no request fields beyond the gid; the reply is parsed as a single
        // LightingSceneIcons.
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_ICON, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncRequest(apiParams, LightingSceneIcons.class, listener);
    }

    /**
     * 场景是否绑定定时器
     */
    public void lightingSceneBindSchedule(long gid, String code, ResultListener<Boolean> cerResultListener) {
        // The scene code goes under the "code" key, the same key the detail, delete and execute
        // calls use, and the reply is read by the boolean helper.
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_IS_BIND_SCHEDULE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("code", code);
        apiParams.setGid(gid);
        asyncRequestBoolean(apiParams, cerResultListener);
    }

    public void lightingSceneSort(long gid, String parentRegionId, List<String> codes, ResultListener<ArrayList<LightingSortBean>> listener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_SORT, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("parentRegionId", parentRegionId);
        // Joins the codes with commas and then drops the trailing one, so ["a", "b"] becomes
        // "a,b,", which is sent as "a,b". An empty list sends "", and a null list throws
        // NullPointerException in the loop before anything is sent.
        StringBuilder strId = new StringBuilder();
        for (String id : codes) {
            strId.append(id).append(",");
        }
        // 去掉末尾的逗号
        apiParams.putPostData("codes", strId.length() > 0 ? strId.substring(0, strId.length() - 1) : "");
        asyncArrayList(apiParams, LightingSortBean.class, listener);
    }

    /**
     * 灯效场景预览
     */
    public void lightingScenePreview(long gid, LightingScenePreviewBean bean, ResultListener<PreviewResultBean> listener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_PREVIEW, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        // The whole bean is posted under "previewExpr". The brightness preview below posts the
        // same key and bean type but to the brightness action.
        apiParams.putPostData("previewExpr", bean);
        asyncRequest(apiParams, PreviewResultBean.class, listener);
    }

    /**
     * 灯效亮度预览
     */
    public void lightingSceneBrightPreview(long gid, LightingScenePreviewBean bean, ResultListener<PreviewResultBean> listener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_BRIGHT_PREVIEW, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("previewExpr", bean);
        asyncRequest(apiParams, PreviewResultBean.class, listener);
    }

    /**
     * 灯效亮度修改
     */
    public void lightingSceneBrightUpdate(long gid, String sceneCode, int originPercent, int targetPercent, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_BRIGHT_UPDATE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("sceneCode", sceneCode);
        // Both percentages are sent as given; no range check is done here.
        apiParams.putPostData("originPercent", originPercent);
        apiParams.putPostData("targetPercent", targetPercent);
        asyncRequestBoolean(apiParams, resultListener);
    }

    /**
     * 灯效场景列表
     */
    public void getLightingSceneListByParentId(long gid, String parentRegionId, ResultListener<ArrayList<SceneBean>> resultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_LIST, "1.0");
        apiParams.setSessionRequire(true);
        // TextUtils.isEmpty is true for null and for "", so in both cases the field is left out
        // rather than sent blank.
        if (!TextUtils.isEmpty(parentRegionId)) {
            apiParams.putPostData("parentRegionId", parentRegionId);
        }
        apiParams.setGid(gid);
        asyncArrayList(apiParams, SceneBean.class, resultListener);
    }

    public void getSituationList(long gid, ResultListener<ArrayList<SituationBean>> resultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SITUATION_LIST, "1.0");
        // This is the only request here that does not call setSessionRequire(true).
        apiParams.setGid(gid);
        asyncArrayList(apiParams, SituationBean.class, resultListener);
    }

    public void getSceneFunctionList(long gid, String devId, long groupId, ResultListener<ArrayList<FunctionListBean>> resultListener) {
        // This action is requested at version "2.0", unlike every other call in the class.
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_FUNCTION_LIST, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        // devId and groupId are each optional: an empty devId or a groupId of 0 leaves that field
        // out, so a call can send both, either one, or neither.
        if (!TextUtils.isEmpty(devId)) {
            apiParams.putPostData("devId", devId);
        }
        if (groupId != 0) {
            apiParams.putPostData("groupId", groupId);
        }
        asyncArrayList(apiParams, FunctionListBean.class, resultListener);
    }

    public void getLightingSceneDetail(long gid, String sceneId, ResultListener<SceneBean> resultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_DETAIL, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        // The id is sent under the key "code", the same key the scene-code methods use.
        apiParams.putPostData("code", sceneId);
        asyncRequest(apiParams, SceneBean.class, resultListener);
    }

    /**
     * Uses the same delete action and "code" field as deleteLightingScene below; the two differ
     * only in how the reply is parsed, here as a SceneBean and there as a boolean.
     */
    public void getLightingSceneDelete(long gid, String sceneId, ResultListener<SceneBean> resultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_DELETE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("code", sceneId);
        asyncRequest(apiParams, SceneBean.class, resultListener);
    }

    public void getLightingSceneSave(long gid, SceneBean sceneBean, ResultListener<SceneBean> resultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_SAVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("sceneExpr", sceneBean);
        asyncRequest(apiParams, SceneBean.class, resultListener);
    }

    /**
     * Shares the preview action and "previewExpr" key with lightingScenePreview, but posts a full
     * SceneBean and parses the reply as a SceneBean instead of a PreviewResultBean.
     */
    public void getLightingScenePreview(long gid, SceneBean sceneBean, ResultListener<SceneBean> resultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_PREVIEW, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("previewExpr", sceneBean);
        asyncRequest(apiParams, SceneBean.class, resultListener);
    }


    public void deleteLightingScene(long gid, String sceneCode, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_DELETE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("code", sceneCode);
        asyncRequestBoolean(apiParams, resultListener);
    }

    public void sceneExecute(long gid, String sceneCode, ResultListener<Boolean> cerResultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCENE_EXECUTE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("code", sceneCode);
        asyncRequestBoolean(apiParams, cerResultListener);
    }

    /**
     * Builds the same request as getLightingSceneSave: the same action, version and "sceneExpr"
     * field. The setters run in a different order, which does not matter because all of them run
     * before asyncRequest.
     */
    public void lightingSceneCreate(long gid, SceneBean sceneBean, ResultListener<SceneBean> resultListener) {
        ApiParams params = new ApiParams(LIGHTING_SCENE_SAVE, "1.0");
        params.putPostData("sceneExpr", sceneBean);
        params.setGid(gid);
        params.setSessionRequire(true);
        asyncRequest(params, SceneBean.class, resultListener);
    }

    /*===================================定时器API Begin===================================*/

    /**
     * 获取定时器列表
     *
     * @param parentRegionId 父级区域id
     */
    public void getLightingScheduleList(long gid, String parentRegionId, ResultListener<ArrayList<ScheduleResBean>> resultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCHEDULE_QUERY, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        // Unlike the scene list query, parentRegionId is put here unconditionally, even when it is
        // null or empty.
        apiParams.putPostData("parentRegionId", parentRegionId);
        asyncArrayList(apiParams, ScheduleResBean.class, resultListener);
    }

    /**
     * 保存定时器
     */
    public void saveLightingSchedule(long gid, ScheduleBean schedule, ResultListener<ScheduleResBean> resultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCHEDULE_SAVE, "1.0");
        apiParams.setSessionRequire(true);
        // The schedule bean is posted whole under "scheduleExpr", and the saved result comes back
        // as a ScheduleResBean.
        apiParams.putPostData("scheduleExpr", schedule);
        apiParams.setGid(gid);
        asyncRequest(apiParams, ScheduleResBean.class, resultListener);
    }

    /**
     * 删除定时器
     */
    public void deleteLightingSchedule(long gid, String code, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCHEDULE_DELETE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("code", code);
        apiParams.setGid(gid);
        // The reply is parsed through asyncRequest with Boolean.class rather than through
        // asyncRequestBoolean, which the scene delete uses.
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * 启动／禁用定时器
     */
    public void enableLightingSchedule(long gid, String code, boolean isEnabled, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(LIGHTING_SCHEDULE_ENABLE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("code", code);
        // The flag is sent as an int: true becomes 1 and false becomes 0.
        apiParams.putPostData("enabled", (isEnabled) ? 1 : 0);
        apiParams.setGid(gid);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }
    /*===================================定时器API End===================================*/
}
