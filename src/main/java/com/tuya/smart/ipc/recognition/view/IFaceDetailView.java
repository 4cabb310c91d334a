package com.tuya.smart.ipc.recognition.view;

import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean;

import java.util.List;

/** A face's page (its sightings by day, its name) as its presenter drives it. */
public interface IFaceDetailView {
    void initList(List<FaceDetailCatalogBean> list);

    void updateList(List<FaceDetailCatalogBean> list);

    void updateName(String name);
}
