// Stand-in for the vendor's SDK: com.tuya.smart.sdk.bean.DeviceBean (a device with its data points).
package com.tuya.smart.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceBean {
    private long roomId;
    public String devId;
    public String name;
    public String productId;
    private String iconUrl;
    private Boolean isOnline = false;
    private Boolean isLocalOnline = false;
    private Boolean isShare = false;
    private Map<String, Object> dps;
    private Map<String, String> dpName;
    private Map<String, Object> dpCodes;
    private String schema;
    private ProductBean productBean;
    private String category;
    private String protocol;
    private int ability;
    private long attribute;
    private long devAttribute;
    private long belongGroupId;
    private String bv;
    private String pv;
    private String verSw;
    private String appRnVersion;
    private List<DevUpgradeStatus> devUpgradeStatus;
    private long dpMaxTime;
    private long errorCode;
    private String gwType;
    private HgwBean hgwBean;
    private int homeDisplayOrder;
    private int displayOrder;
    private long i18nTime;
    private String localKey;
    private String mac;
    private String meshId;
    private String nodeId;
    private String parentId;
    private Map<String, Object> panelConfig;
    private Boolean rnFind;
    private String runtimeEnv;
    private Map<String, Object> skills;
    private long time;
    private String timezoneId;
    private String ui;
    private Map<String, Object> uiConfig;
    private String uiName;
    private String uiPhase;
    private String uiType;
    private String uuid;
    private boolean virtual;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    /** Reachable on the local network; unknown (no LAN here) counts as not. */
    public Boolean getIsLocalOnline() {
        return isLocalOnline != null && isLocalOnline;
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(Map<String, String> dpName) {
        this.dpName = dpName;
    }

    public Map<String, Object> getDpCodes() {
        return dpCodes;
    }

    public void setDpCodes(Map<String, Object> dpCodes) {
        this.dpCodes = dpCodes;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public long getDevAttribute() {
        return devAttribute;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    public long getBelongGroupId() {
        return belongGroupId;
    }

    public void setBelongGroupId(long belongGroupId) {
        this.belongGroupId = belongGroupId;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public List<DevUpgradeStatus> getDevUpgradeStatus() {
        return devUpgradeStatus;
    }

    public void setDevUpgradeStatus(List<DevUpgradeStatus> devUpgradeStatus) {
        this.devUpgradeStatus = devUpgradeStatus;
    }

    public long getDpMaxTime() {
        return dpMaxTime;
    }

    public void setDpMaxTime(long dpMaxTime) {
        this.dpMaxTime = dpMaxTime;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public String getGwType() {
        return gwType;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public Boolean getRnFind() {
        // a bean made from a group has no flag of its own: its product's UI tells
        return rnFind != null || productBean == null || productBean.getUiInfo() == null ? rnFind : productBean.getUiInfo().getRnFind();
    }

    public void setRnFind(Boolean rnFind) {
        this.rnFind = rnFind;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public Map<String, Object> getSkills() {
        return skills;
    }

    public void setSkills(Map<String, Object> skills) {
        this.skills = skills;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    /** The product's UI when it has one (a panel opened with a scene gets the scene's), else the device's. */
    public String getUi() {
        return productBean != null && productBean.getUiInfo() != null && productBean.getUiInfo().getUi() != null ? productBean.getUiInfo().getUi() : ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }

    public String getUiName() {
        return uiName;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public String getDeviceCategory() {
        return category;
    }

    /** The product's data points by dp id, read from the schema JSON. */
    public Map<String, SchemaBean> getSchemaMap() {
        Map<String, SchemaBean> map = new LinkedHashMap<>();
        String s = schema != null ? schema : (productBean != null && productBean.getSchemaInfo() != null ? productBean.getSchemaInfo().getSchema() : null);
        if (s == null || s.isEmpty()) return map;
        for (Object o : JSON.parseArray(s)) {
            SchemaBean b = SchemaBean.fromJson((JSONObject) o);
            map.put(b.getId(), b);
        }
        return map;
    }

    public boolean isCloudOnline() {
        return isOnline != null && isOnline;
    }

    public boolean isBleMesh() {
        return "blemesh".equals(protocol) || "blemeshwifi".equals(protocol);
    }

    public boolean isBlueMesh() {
        return isBleMesh();
    }

    public boolean isBleMeshWifi() {
        return "blemeshwifi".equals(protocol);
    }

    public boolean isBlueMeshWifi() {
        return isBleMeshWifi();
    }

    public boolean isSigMesh() {
        return "sigmesh".equals(protocol) || "sigmeshwifi".equals(protocol);
    }

    public boolean isSigMeshWifi() {
        return "sigmeshwifi".equals(protocol);
    }

    public boolean isBluetooth() {
        return "ble".equals(protocol) || ability == 5;
    }

    public boolean isZigBeeSubDev() {
        return "zigbee".equals(protocol) && parentId != null && !parentId.isEmpty();
    }

    public boolean isZigBeeWifi() {
        return "zigbeegw".equals(protocol);
    }

    public boolean is433Wifi() {
        return "433gw".equals(protocol);
    }

    public boolean isWifiDevice() {
        return protocol == null || "wifi".equals(protocol);
    }

    public boolean isSupportGroup() {
        return productBean != null && productBean.isSupportGroup();
    }

    public static class DevUpgradeStatus {
        private int upgradeStatus;
        private int type;

        public int getUpgradeStatus() {
            return upgradeStatus;
        }

        public void setUpgradeStatus(int upgradeStatus) {
            this.upgradeStatus = upgradeStatus;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
