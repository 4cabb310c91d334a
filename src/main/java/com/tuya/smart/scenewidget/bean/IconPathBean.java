package com.tuya.smart.scenewidget.bean;

/**
 * Where a scene icon (by the MD5 of its url) is stored on the phone, and whether it is there yet.
 */
public class IconPathBean {
    public enum STATUS {
        DOWNLOADING, DONE
    }

    private String idMd5;
    private String path;
    private STATUS status;

    public String getIdMd5() {
        return idMd5;
    }

    public void setIdMd5(String idMd5) {
        this.idMd5 = idMd5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
