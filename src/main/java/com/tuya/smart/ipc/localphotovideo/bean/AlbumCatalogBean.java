package com.tuya.smart.ipc.localphotovideo.bean;

import java.util.ArrayList;
import java.util.List;

/** One day of a camera's local album ("yyyy-MM-dd") with its files, newest first. */
public class AlbumCatalogBean {
    private final String date;
    private final List<MediaBean> mediaBeans = new ArrayList<>();

    public AlbumCatalogBean(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public List<MediaBean> getMediaBeans() {
        return mediaBeans;
    }
}
