/*
 * Maps SDK scene-log beans into the module's own domain beans, one field copy per property.
 * dataSceneLogToDomain converts the top-level execution log list. dataSceneDetailToDomain converts
 * per-action details and calls sceneLogDetailToExecExceptionDetail for each action's nested detail
 * list. All three return a new mutable list, empty rather than null when the input list is null or
 * empty. SceneLogsRepositoryImpl also reuses the nested converter on detail lists parsed back from
 * its local cache.
 */
package com.tuya.smart.scene.logs.data.convert;

import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {

    /**
     * The wrapper argument itself must be non-null because getDatas is called on it unguarded;
     * only its inner list may be null or empty, which yields an empty result.
     */
    public static List<SceneLog> dataSceneLogToDomain(SceneLogResBean sceneLogResBean) {
        List<SceneLog> data = new ArrayList<>();
        List<SceneLogResBean.SceneLog> bean = sceneLogResBean.getDatas();
        if (bean != null && bean.size() > 0) {
            for (SceneLogResBean.SceneLog sceneExecLogBean : bean
            ) {
                SceneLog log = new SceneLog();
                log.setEventId(sceneExecLogBean.getEventId());
                log.setExecResult(sceneExecLogBean.getExecResult());
                // The domain exec message is filled from the rule name, not from any message field
                // of the SDK bean.
                log.setExecMessage(sceneExecLogBean.getRuleName());
                log.setFailureCause(sceneExecLogBean.getFailureCause());
                log.setRuleId(sceneExecLogBean.getRuleId());
                log.setExecTime(sceneExecLogBean.getExecTime());
                log.setUid(sceneExecLogBean.getUid());
                data.add(log);
            }
        }
        return data;
    }

    /**
     * Element order is kept, so index i of the result matches index i of the input list.
     */
    public static List<SceneLogDetail> dataSceneDetailToDomain(List<SceneLogDetailBean> list) {
        List<SceneLogDetail> data = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (SceneLogDetailBean bean : list
            ) {
                SceneLogDetail sceneLogDetail = new SceneLogDetail();
                sceneLogDetail.setActionId(bean.getActionId());
                sceneLogDetail.setActionEntityId(bean.getActionEntityId());
                sceneLogDetail.setActionEntityName(bean.getActionEntityName());
                sceneLogDetail.setExecuteTime(bean.getExecuteTime());
                sceneLogDetail.setExecStatus(bean.getExecStatus());
                sceneLogDetail.setErrorCode(bean.getErrorCode());
                sceneLogDetail.setErrorMsg(bean.getErrorMsg());
                // The SDK's entity URL is stored under the shorter actionUrl name.
                sceneLogDetail.setActionUrl(bean.getActionEntityUrl());
                sceneLogDetail.setActionExecutor(bean.getActionExecutor());
                // The nested conversion never returns null, so every SceneLogDetail gets a list,
                // possibly empty.
                sceneLogDetail.setExecExceptionDetailList(sceneLogDetailToExecExceptionDetail(bean.getDetail()));
                data.add(sceneLogDetail);
            }
        }
        return data;
    }

    /**
     * Null or empty input gives an empty list, which lets the cache reader pass an unparsed or
     * missing value straight through.
     */
    public static List<ExecExceptionDetail> sceneLogDetailToExecExceptionDetail(List<SceneLogDetailBean.Detail> beans) {
        List<ExecExceptionDetail> DetailList = new ArrayList<>();
        if (beans != null && beans.size() > 0) {
            for (SceneLogDetailBean.Detail bean : beans) {
                ExecExceptionDetail exceptionDetail = new ExecExceptionDetail();
                exceptionDetail.setId(bean.getDetailId());
                exceptionDetail.setName(bean.getDetailName());
                exceptionDetail.setMsg(bean.getMsg());
                exceptionDetail.setStatus(bean.getStatus());
                exceptionDetail.setIcon(bean.getIcon());
                DetailList.add(exceptionDetail);
            }
        }
        return DetailList;
    }
}
