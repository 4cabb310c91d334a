/*
 * Plain data holder for one page of a face pager: background and face image strings, a capture
 * time, a location and an id, each with a getter and setter. Unlike the other classes in this
 * package, it does not implement IDisplayableItem.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.item;

public class FaceViewPagerItem {
    //背景图片
    private String background;
    //人脸图片
    private String profile;
    //抓拍时间
    private String time;
    //地点
    private String location;
    //标识ID
    private String itemId;

    /**
     * Set to -1 by the constructor; any other value arrives only through setBeChoosed.
     */
    private int beChoosed;

    public FaceViewPagerItem(String background, String profile, String time, String location, String itemId) {
        this.background = background;
        this.profile = profile;
        this.time = time;
        this.location = location;
        this.itemId = itemId;
        beChoosed = -1;
    }

    public int getBeChoosed() {
        return beChoosed;
    }

    public void setBeChoosed(int beChoosed) {
        this.beChoosed = beChoosed;
    }

    /**
     * The accessor names use BackGround casing, while the field is named background.
     */
    public String getBackGround() {
        return background;
    }

    public String getId() {
        return itemId;
    }

    public void setId(String id) {
        this.itemId = id;
    }

    public void setBackGround(String background) {
        this.background = background;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
