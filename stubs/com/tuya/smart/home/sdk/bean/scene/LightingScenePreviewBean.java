// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.LightingScenePreviewBean (a light scene tried out before saving).
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;

public class LightingScenePreviewBean {
    private List<SceneTask> actions;
    private int originPercent;
    private int targetPercent;
    private String parentRegionId;
    private int type;

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    public int getOriginPercent() {
        return originPercent;
    }

    public void setOriginPercent(int originPercent) {
        this.originPercent = originPercent;
    }

    public int getTargetPercent() {
        return targetPercent;
    }

    public void setTargetPercent(int targetPercent) {
        this.targetPercent = targetPercent;
    }

    public String getParentRegionId() {
        return parentRegionId;
    }

    public void setParentRegionId(String parentRegionId) {
        this.parentRegionId = parentRegionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
