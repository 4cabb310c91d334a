/*
 * Lets the viewer of one local album file delete that file and move on to the next one. deleteFile
 * asks the model to find all files for devId and then to delete the current path. handleMessage
 * gets the file list back through the handler and flattens the media of every catalog into one
 * list. It then either gives the view the file after the current one or tells the view to go back.
 */
package com.tuya.smart.ipc.localphotovideo.presenter

import android.content.Context
import android.os.Message

import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.localphotovideo.bean.AlbumCatalogBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.model.PhotoAndVideoModel
import com.tuya.smart.ipc.localphotovideo.presenter.LocalPhotoOrVideoPresenter.Companion.FIND_ALL_FILES_SUCCESS
import com.tuya.smart.ipc.localphotovideo.view.IAlbumContentView

class AlbumContentPresenter(
    private val context : Context,
    private val view : IAlbumContentView,
    private val devId : String,
    private var currentMediaBean: MediaBean?
) : BasePresenter() {

    /**
     * The model shares this presenter's mHandler, so its results come back as Messages to
     * handleMessage.
     */
    private val model = PhotoAndVideoModel(context, mHandler)

    fun deleteFile() {
        model.findAllFiles(devId)
        // The current bean and its path must be non-null here, since the !! throws otherwise.
        model.deleteFile(currentMediaBean?.path!!)
    }

    override fun handleMessage(msg: Message): Boolean {
        when(msg!!.what) {
            FIND_ALL_FILES_SUCCESS -> {
                val result = msg.obj as Result<*>
                val albumCatalogBeans = result.obj as List<AlbumCatalogBean>
                val medias = ArrayList<MediaBean>()
                albumCatalogBeans.forEach {  albumCatalogBean ->
                    medias.addAll(albumCatalogBean.mediaBeans!!)
                }

                // A list with zero or one file is handled like an empty one: the view goes back
                // instead of switching.
                if(medias.size > 1){
                    //有文件 - 切换当前文件
                    // falls back to the first file when the current one is not in the list
                    val i = medias.indexOfFirst { it.createTime == currentMediaBean!!.createTime }.coerceAtLeast(0)
                    // Example: with 3 files and the current one at index 2, i equals size - 1, so
                    // the view goes back. With the current one at index 0, the view gets
                    // medias[1].
                    if(i >= medias.size - 1){
                        view.back(true)
                    }else{
                        currentMediaBean = medias[i + 1]
                        view.changeFile(currentMediaBean!!)
                    }
                }else{
                    //没有文件
                    view.back(true)
                }
            }
        }
        return super.handleMessage(msg)
    }
}
