/*
 * Builds an editable scene either empty or from a cloud SceneBean, whose fields the constructor
 * copies one by one, storing the lists that the bean's getters return. Beyond accessors it answers
 * three questions: isManual decides from the conditions list whether the scene runs only on tap,
 * isSmartScene is its negation, and isBoundForWiFiPanel looks up each action's target device in
 * the SDK's data cache. Through the SceneMenuBean base and ISceneUIItem, one object can fill a
 * menu row or a scene-list row.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * A scene or automation as the app edits and lists it: the cloud SceneBean fields plus the list flags (top, recommended, collected) and the lighting-scene fields. conditions is public: callers read it directly.
 */
public class SmartSceneBean extends SceneMenuBean implements ISceneUIItem {
    private String background;
    private String coverColor;
    private boolean enabled;
    private int matchType;
    private List<SceneTask> actions;
    private List<PreCondition> preConditions;
    private boolean top;
    private boolean boundForPanel;
    private boolean localLinkage;
    private boolean newLocalScene;
    private boolean recommended;
    private boolean collected;
    private long disableTime;
    private boolean brightVisiable;
    private int brightPercent;
    private String icon;
    private String clickIcon;
    private int sort;
    private String parentRegionId;
    private String recommandDes;
    private int star;
    private int deviceNum;

    /**
     * Public as well as behind getConditions and setConditions, so a direct write skips the
     * setter; either way it is the same field that isManual reads.
     */
    public List<SceneCondition> conditions;

    /**
     * Leaves every field at its default, lists included as null, so a new empty bean is manual and
     * not a Wi-Fi panel scene until fields are set.
     */
    public SmartSceneBean() {
    }

    /** Copies the cloud scene; the list flags keep their defaults. */
    public SmartSceneBean(SceneBean bean) {
        // Id, code, name and cover icon go through the inherited setters because those fields are
        // private to SceneMenuBean; the rest are assigned directly.
        setId(bean.getId());
        setCode(bean.getCode());
        setName(bean.getName());
        setCoverIcon(bean.getCoverIcon());
        background = bean.getBackground();
        // The cloud display colour becomes coverColor.
        coverColor = bean.getDisplayColor();
        enabled = bean.isEnabled();
        matchType = bean.getMatchType();
        actions = bean.getActions();
        conditions = bean.getConditions();
        preConditions = bean.getPreConditions();
        // The cloud's sticky-on-top flag becomes top.
        top = bean.isStickyOnTop();
        boundForPanel = bean.isBoundForPanel();
        localLinkage = bean.isLocalLinkage();
        newLocalScene = bean.isNewLocalScene();
        disableTime = bean.getDisableTime();
        brightVisiable = bean.isBrightVisible();
        brightPercent = bean.getBrightPercent();
        // recommended, collected, clickIcon, recommandDes and star are not copied, so they keep
        // false, null or 0.
        icon = bean.getIcon();
        sort = bean.getSort();
        parentRegionId = bean.getParentRegionId();
        // Counts actions, not distinct devices: three actions on one device give 3, and a null
        // action list gives 0.
        deviceNum = actions == null ? 0 : actions.size();
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    /** Bound to a device panel whose actions are all on Wi-Fi devices (none on a Zigbee gateway). */
    public boolean isBoundForWiFiPanel() {
        // A scene not bound to a panel, or one with no action list, gives false at once.
        if (!boundForPanel || actions == null) {
            return false;
        }
        // Each action's entity id is looked up as a device; an action whose device is not found
        // does not count against the result, so an empty list, or one whose devices are all
        // unknown, gives true.
        for (SceneTask task : actions) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            // The first Zigbee sub-device found ends the check with false.
            if (device != null && device.isZigBeeSubDev()) {
                return false;
            }
        }
        return true;
    }

    /** A tap-to-run scene: no conditions, or only the manual marker (entity type 99). */
    public boolean isManual() {
        // Traced cases: null or empty gives true; a single condition of entity type 99 gives true;
        // that same condition plus any other (size 2) gives false, and so does a single condition
        // of any other type.
        return conditions == null || conditions.isEmpty()
                || (conditions.size() == 1 && conditions.get(0).getEntityType() == 99);
    }

    /** An automation: it has conditions. */
    public boolean isSmartScene() {
        // The exact negation of isManual, so null or empty conditions never count as an
        // automation.
        return !isManual();
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(String coverColor) {
        this.coverColor = coverColor;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public boolean isLocalLinkage() {
        return localLinkage;
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.localLinkage = localLinkage;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.newLocalScene = newLocalScene;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public long getDisableTime() {
        return disableTime;
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }

    public boolean isBrightVisiable() {
        return brightVisiable;
    }

    public void setBrightVisiable(boolean brightVisiable) {
        this.brightVisiable = brightVisiable;
    }

    public int getBrightPercent() {
        return brightPercent;
    }

    public void setBrightPercent(int brightPercent) {
        this.brightPercent = brightPercent;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getClickIcon() {
        return clickIcon;
    }

    public void setClickIcon(String clickIcon) {
        this.clickIcon = clickIcon;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getParentRegionId() {
        return parentRegionId;
    }

    public void setParentRegionId(String parentRegionId) {
        this.parentRegionId = parentRegionId;
    }

    public String getRecommandDes() {
        return recommandDes;
    }

    public void setRecommandDes(String recommandDes) {
        this.recommandDes = recommandDes;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    /**
     * Only the cloud constructor derives this value; setActions leaves it unchanged.
     */
    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }
}
