package com.tuya.smart.panel.base.bean;

import java.util.Map;

/**
 * The data points of a linked device (entityId) that follow the data points of devId: dps maps a dp id of devId to a
 * dp id of the entity.
 */
public class LinkInfoBean {
    private String devId;
    private String entityId;
    private Map<String, String> dps;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public Map<String, String> getDps() { return dps; }
    public void setDps(Map<String, String> dps) { this.dps = dps; }
}
