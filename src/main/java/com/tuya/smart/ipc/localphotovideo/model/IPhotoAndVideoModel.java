package com.tuya.smart.ipc.localphotovideo.model;

import java.util.List;

/** A camera's local album: scan it (100 with the day catalogs), delete files. */
public interface IPhotoAndVideoModel {
    void findAllFiles(String devId);

    void deleteFiles(List<String> paths);

    void deleteFile(String path);
}
