// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean (a schedule that runs a light scene).
package com.tuya.smart.home.sdk.bean.scene.schedule;

public class ScheduleBean implements java.io.Serializable {
    private String id;
    private String name;
    private String code;
    private String sceneCode;
    private String sceneName;
    private int enabled;
    private String endAction;
    private String startTime;
    private String endTime;
    private String parentRegionId;
    private String parentRegionName;
    private RepeatExprBean repeatExpr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getEndAction() {
        return endAction;
    }

    public void setEndAction(String endAction) {
        this.endAction = endAction;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getParentRegionId() {
        return parentRegionId;
    }

    public void setParentRegionId(String parentRegionId) {
        this.parentRegionId = parentRegionId;
    }

    public String getParentRegionName() {
        return parentRegionName;
    }

    public void setParentRegionName(String parentRegionName) {
        this.parentRegionName = parentRegionName;
    }

    public RepeatExprBean getRepeatExpr() {
        return repeatExpr;
    }

    public void setRepeatExpr(RepeatExprBean repeatExpr) {
        this.repeatExpr = repeatExpr;
    }
}
