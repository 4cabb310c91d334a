/*
 * Bridges AlbumTools to the presenter layer: it registers itself as the AlbumTools callback at
 * construction and delegates file lookup and deletion. Results are posted through resultSuccess,
 * with code 100 carrying the album catalog list and code 101 carrying an error message.
 */
package com.tuya.smart.ipc.localphotovideo.model

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.ipc.localphotovideo.bean.AlbumCatalogBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools

class PhotoAndVideoModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler), IPhotoAndVideoModel, AlbumTools.AlbumCallback {
    private val albumTools: AlbumTools = AlbumTools()
    private val mediaList: MutableList<MediaBean> = ArrayList()
    private val cachedMediaList: MutableList<MediaBean> = ArrayList()

    override fun onError(message: String?) {
        // Null or empty error messages are dropped, so no code-101 result is sent for them.
        if (!TextUtils.isEmpty(message)) {
            resultSuccess(101, message)
        }
    }

    /**
     * Both lists are cleared, but the AlbumTools callback registration is left in place.
     */
    override fun onDestroy() {
        cachedMediaList.clear()
        mediaList.clear()
    }

    init {
        albumTools.setCallback(this)
    }

    override fun findAllFiles(devId: String) {
        albumTools.findAllFiles(devId)
    }

    override fun deleteFiles(paths: List<String?>) {
        albumTools.removeFiles(paths)
    }

    override fun deleteFile(path: String) {
        albumTools.removeFile(path)
    }

    override fun onFindFinish(albumCatalogBeans: List<AlbumCatalogBean>) {
        resultSuccess(100, albumCatalogBeans)
    }

}
