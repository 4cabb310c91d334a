/*
 * Groups one face's sightings under one date string; both references are fixed at construction,
 * and the list is kept as given, not copied.
 */
package com.tuya.smart.ipc.recognition.bean;

import java.util.List;

/** One day ("yyyy-MM-dd") of a face's sightings. */
public class FaceDetailCatalogBean {
    private final List<FaceRecordAllBean> beanList;
    private final String date;

    public FaceDetailCatalogBean(List<FaceRecordAllBean> beanList, String date) {
        this.beanList = beanList;
        this.date = date;
    }

    public List<FaceRecordAllBean> getBeanList() { return beanList; }
    public String getDate() { return date; }
}
