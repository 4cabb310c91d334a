package com.tuya.smart.ipc.localphotovideo.view;

import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

/** One file of the local album as its presenter drives it. */
public interface IAlbumContentView {
    void changeFile(MediaBean mediaBean);

    void back(boolean changed);
}
