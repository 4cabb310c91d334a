// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.bean.scene.SceneCondition (what starts an automation: a device state, the weather, a time).
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.List;

public class SceneCondition implements Serializable {
    public static final int ENTITY_TYPE_DEVICE = 1;
    public static final int ENTITY_TYPE_WEATHER = 3;
    public static final int ENTITY_TYPE_TIMER = 6;

    private String id;
    private String entityId;
    private String entityName;
    private String entitySubIds;
    private int entityType;
    private Integer condType;
    private List<Object> expr;
    private String exprDisplay;
    private String iconUrl;
    private ConditionExtraInfoBean extraInfo;

    public static SceneCondition createDevCondition(DeviceBean device, String dpId, Rule rule) {
        SceneCondition c = new SceneCondition();
        c.entityType = ENTITY_TYPE_DEVICE;
        c.entityId = device.getDevId();
        c.entityName = device.getName();
        c.iconUrl = device.getIconUrl();
        c.entitySubIds = dpId;
        c.expr = rule == null ? null : rule.getExpr();
        return c;
    }

    public static SceneCondition createWeatherCondition(PlaceFacadeBean place, String type, Rule rule) {
        SceneCondition c = new SceneCondition();
        c.entityType = ENTITY_TYPE_WEATHER;
        c.entityId = String.valueOf(place.getCityId());
        c.entityName = place.getCity();
        c.entitySubIds = type;
        c.expr = rule == null ? null : rule.getExpr();
        return c;
    }

    public static SceneCondition createTimerCondition(String display, String name, String type, TimerRule rule) {
        SceneCondition c = new SceneCondition();
        c.entityType = ENTITY_TYPE_TIMER;
        c.entityId = type;
        c.entitySubIds = type;
        c.entityName = name;
        c.exprDisplay = display;
        c.expr = rule.getExpr();
        return c;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public Integer getCondType() {
        return condType;
    }

    public void setCondType(Integer condType) {
        this.condType = condType;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }
}
