package com.tuya.smart.ipc.localphotovideo.bean;

import java.io.Serializable;

/** One file of a camera's local album: a snapshot or a recording, its time, and whether it is selected. */
public class MediaBean implements Serializable {
    private String path;
    private long createTime;
    private boolean video;
    private boolean select;

    public MediaBean(String path, long createTime, boolean video) {
        this.path = path;
        this.createTime = createTime;
        this.video = video;
    }

    public String getPath() {
        return path;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
