/*
 * Mutable holder for one face entry shown in a view pager. It stores strings for background,
 * profile, time, location and id, an untyped encryption value kept as given, and an int choice
 * marker.
 */
package com.tuya.smart.ipc.recognition.adapter.item;

public class FaceViewPagerItem {
    /**
     * Starts at -1 from the constructor and changes only through setBeChoosed; the class gives its
     * value no other meaning.
     */
    private int beChoosed;
    private String backGround;
    private String profile;
    private String time;
    private String location;
    private String id;
    /**
     * Held as Object with no type check, so readers must know its real type when casting it back.
     */
    private Object encryption;

    public FaceViewPagerItem(String backGround, String profile, String time, String location, String id, Object encryption) {
        this.backGround = backGround;
        this.profile = profile;
        this.time = time;
        this.location = location;
        this.id = id;
        this.beChoosed = -1;
        this.encryption = encryption;
    }

    public int getBeChoosed() {
        return beChoosed;
    }

    public void setBeChoosed(int beChoosed) {
        this.beChoosed = beChoosed;
    }

    public String getBackGround() {
        return backGround;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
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

    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }
}
