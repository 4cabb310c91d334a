/*
 * Holds a menu row's data as mutable fields with plain accessors and no checks. It is Serializable
 * and is the base that SmartSceneBean extends, so every field here is also carried by each
 * SmartSceneBean, whose cloud constructor fills id, code, name and cover icon through these
 * setters.
 */
package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * A scene as one row of a scene menu: its id and code, name, icon and a status subtitle in its colour.
 */
public class SceneMenuBean implements Serializable {
    /**
     * id and code are two separate strings; nothing here keeps them in step.
     */
    private String id;
    private String code;
    private String name;
    private String coverIcon;
    /**
     * sceneResId, locationMode and describeColor are ints, so each reads 0 until set.
     */
    private int sceneResId;
    private int locationMode;
    /**
     * subTitle stays null until set; the getter returns it as is.
     */
    private String subTitle;
    private int describeColor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public int getSceneResId() {
        return sceneResId;
    }

    public void setSceneResId(int sceneResId) {
        this.sceneResId = sceneResId;
    }

    public int getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getDescribeColor() {
        return describeColor;
    }

    public void setDescribeColor(int describeColor) {
        this.describeColor = describeColor;
    }
}
