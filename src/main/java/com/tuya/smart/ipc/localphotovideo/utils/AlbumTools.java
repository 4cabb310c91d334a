/*
 * Scans a device's snapshot and recording folders into MediaBeans, sorts them newest first by file
 * modification time, and groups them into one AlbumCatalogBean per local day, passing the list to
 * the callback. It also deletes files by path and reports each failed delete to the same callback.
 * The callback is the only shared state, so set it before calling findAllFiles or the result and
 * any errors are dropped; all the work runs on the calling thread.
 */
package com.tuya.smart.ipc.localphotovideo.utils;

import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.localphotovideo.bean.AlbumCatalogBean;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads a camera's local album: the snapshots and recordings that the panels saved in the device's
 * picture and movie folders (IPCCameraUtils), grouped by day, newest first; deletes its files.
 */
public class AlbumTools {
    public interface AlbumCallback {
        void onFindFinish(List<AlbumCatalogBean> albumCatalogBeans);

        void onError(String message);
    }

    private AlbumCallback callback;

    public void setCallback(AlbumCallback callback) {
        this.callback = callback;
    }

    /**
     * Snapshots are added before recordings, and List.sort is stable, so a snapshot and a
     * recording with the same time keep that order.
     */
    public void findAllFiles(String devId) {
        List<MediaBean> medias = new ArrayList<>();
        add(medias, IPCCameraUtils.recordSnapshotPath(devId), false);
        add(medias, IPCCameraUtils.recordPath(devId), true);
        // Comparing b to a sorts by descending time, so the newest file comes first.
        medias.sort((a, b) -> Long.compare(b.getCreateTime(), a.getCreateTime()));
        // The day key uses the default time zone, so a file saved just before midnight falls on
        // the earlier local day; Locale.US keeps the digits ASCII.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Insertion order is kept and the medias are already newest first, so the catalogs also
        // come out newest day first.
        Map<String, AlbumCatalogBean> catalogs = new LinkedHashMap<>();
        for (MediaBean media : medias) {
            String date = day.format(new Date(media.getCreateTime()));
            AlbumCatalogBean catalog = catalogs.get(date);
            if (catalog == null) catalogs.put(date, catalog = new AlbumCatalogBean(date));
            catalog.getMediaBeans().add(media);
        }
        // Empty or missing folders still produce a call, with an empty list.
        if (callback != null) callback.onFindFinish(new ArrayList<>(catalogs.values()));
    }

    private static void add(List<MediaBean> medias, String folder, boolean video) {
        File[] files = new File(folder).listFiles();
        // listFiles gives null for a missing folder, a path that is not a folder, or an I/O error;
        // that folder then adds nothing.
        if (files == null) return;
        for (File file : files) {
            // Only plain files are taken, and subfolders are not entered.
            if (file.isFile()) medias.add(new MediaBean(file.getAbsolutePath(), file.lastModified(), video));
        }
    }

    public void removeFiles(List<String> paths) {
        // A failed delete does not stop the loop; each failure gets its own onError.
        for (String path : paths) removeFile(path);
    }

    public void removeFile(String path) {
        // delete also returns false when the file is already gone, so that case is reported as an
        // error too.
        if (!new File(path).delete() && callback != null) callback.onError("cannot delete " + path);
    }
}
