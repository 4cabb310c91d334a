package com.tuya.smart.scene.base.bean;

/**
 * A group of people known to the face-recognition devices.
 */
public class FacePersonGroupBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
