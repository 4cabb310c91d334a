/*
 * Pairs one room with its scene list and two codes, as plain getters and setters with no logic.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import java.util.ArrayList;
import java.util.List;

/**
 * A room with its light scenes (in display order) and the codes of its on and off scenes.
 */
public class RoomSceneBean {
    private RoomBean roomBean;
    /**
     * Starts as an empty list, not null, and the getter returns this same list, so adding to it
     * changes the bean; passing null to the setter makes the getter return null.
     */
    private List<SmartSceneBean> smartSceneBean = new ArrayList<>();
    /**
     * Both codes stay null until set.
     */
    private String onCode;
    private String offCode;


    public RoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public List<SmartSceneBean> getSmartSceneBean() {
        return smartSceneBean;
    }

    public void setSmartSceneBean(List<SmartSceneBean> smartSceneBean) {
        this.smartSceneBean = smartSceneBean;
    }

    public String getOnCode() {
        return onCode;
    }

    public void setOnCode(String onCode) {
        this.onCode = onCode;
    }

    public String getOffCode() {
        return offCode;
    }

    public void setOffCode(String offCode) {
        this.offCode = offCode;
    }
}
