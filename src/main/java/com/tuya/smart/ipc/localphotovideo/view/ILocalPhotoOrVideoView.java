package com.tuya.smart.ipc.localphotovideo.view;

import com.tuya.smart.ipc.localphotovideo.bean.AlbumCatalogBean;

import java.util.List;

/** The local album as its presenter drives it. */
public interface ILocalPhotoOrVideoView {
    void initData(List<AlbumCatalogBean> catalogs);

    void updateData(List<AlbumCatalogBean> catalogs);
}
