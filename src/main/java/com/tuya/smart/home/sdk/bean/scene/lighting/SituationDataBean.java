/*
 * Serializable bean holding one lighting situation's display and scene fields, plus an ability
 * property string that holds JSON. The three support checks each parse that JSON again on every
 * call, read one integer mask (WIFI, ZIGBEE or BLE) and test the bit at the given index. Any
 * failure is printed and reported as unsupported rather than thrown.
 */
package com.tuya.smart.home.sdk.bean.scene.lighting;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class SituationDataBean implements Serializable {
    /**
     * JSON text read by the support checks; expected to be an object with integer masks under the
     * keys WIFI, ZIGBEE and BLE.
     */
    private String abilityProperty;
    private String plateKey;
    private String plateName;
    private String name;
    private int id;
    private String sceneNum;
    private String sceneData;
    private String icon;
    private String iconSelect;
    private String selectCellBackground;

    public String getAbilityProperty() {
        return abilityProperty;
    }

    public void setAbilityProperty(String abilityProperty) {
        this.abilityProperty = abilityProperty;
    }

    public String getPlateKey() {
        return plateKey;
    }

    public void setPlateKey(String plateKey) {
        this.plateKey = plateKey;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSceneNum() {
        return sceneNum;
    }

    public void setSceneNum(String sceneNum) {
        this.sceneNum = sceneNum;
    }

    public String getSceneData() {
        return sceneData;
    }

    public void setSceneData(String sceneData) {
        this.sceneData = sceneData;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconSelect() {
        return iconSelect;
    }

    public void setIconSelect(String iconSelect) {
        this.iconSelect = iconSelect;
    }

    public String getSelectCellBackground() {
        return selectCellBackground;
    }

    public void setSelectCellBackground(String selectCellBackground) {
        this.selectCellBackground = selectCellBackground;
    }

    /**
     * Tests bit index of the WIFI mask: with WIFI = 5 (binary 101), index 0 and 2 give true and
     * index 1 gives false. Java masks the shift count to five bits, so index 32 tests the same bit
     * as index 0.
     */
    public boolean isWifiSupport(int index) {
        try {
            // A missing property, text that isn't JSON, or JSON that isn't an object makes this
            // line or the next throw, which the catch turns into false.
            JSONObject abilityJson = (JSONObject) JSONObject.parse(getAbilityProperty());
            // getIntValue yields 0 for an absent key, so a missing WIFI entry means no index is
            // supported.
            int wifi = abilityJson.getIntValue("WIFI");
            if (((wifi >> (index)) & 1) > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same bit test as isWifiSupport, applied to the ZIGBEE mask.
     */
    public boolean isZigbeeSupport(int index) {
        try {
            JSONObject abilityJson = (JSONObject) JSONObject.parse(getAbilityProperty());
            int wifi = abilityJson.getIntValue("ZIGBEE");
            if (((wifi >> (index)) & 1) > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same bit test, applied to the BLE mask.
     */
    public boolean isBleSupport(int index) {
        try {
            JSONObject abilityJson = (JSONObject) JSONObject.parse(getAbilityProperty());
            int wifi = abilityJson.getIntValue("BLE");
            if (((wifi >> (index)) & 1) > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
