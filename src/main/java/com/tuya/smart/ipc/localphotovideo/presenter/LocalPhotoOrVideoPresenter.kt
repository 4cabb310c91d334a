/*
 * Loads the device's local albums and deletes the items the user has selected. The constructor and
 * update both request the file list. handleMessage stores the returned catalogs and passes them to
 * the view. hasSelectFiles and deleteFiles work on a copy of those stored catalogs. deleteFiles
 * collects the selected paths, asks the model to delete them, drops catalogs left empty and hands
 * the pruned list to the view.
 */
package com.tuya.smart.ipc.localphotovideo.presenter

import android.content.Context
import android.os.Message

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.localphotovideo.bean.AlbumCatalogBean
import com.tuya.smart.ipc.localphotovideo.model.PhotoAndVideoModel
import com.tuya.smart.ipc.localphotovideo.view.ILocalPhotoOrVideoView

import unnamed.ListUtils

class LocalPhotoOrVideoPresenter (
    private val context: Context,
    private val view: ILocalPhotoOrVideoView,
    private val devId: String
): BasePresenter() {

    private val model = PhotoAndVideoModel(context, mHandler)
    /**
     * Stays null until the first success message arrives. hasSelectFiles and deleteFiles
     * dereference it with !!, so they need it set first.
     */
    private var catalogs: List<AlbumCatalogBean>? = null

    init {
        model.findAllFiles(devId)
    }

    fun update() {
        model.findAllFiles(devId)
    }

    override fun handleMessage(msg: Message): Boolean {
        when(msg!!.what) {
            FIND_ALL_FILES_SUCCESS -> {
                val result = msg.obj as Result<*>
                catalogs = result.obj as List<AlbumCatalogBean>?
                view.initData(catalogs!!)
            }
            FIND_ALL_FILES_ERROR -> {
                val result = msg.obj as Result<*>
                L.d("PhotoOrVideoPresenter", "handleMessage: ${result.obj}")
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * Returns true as soon as any media bean in any catalog is selected. It returns false when
     * nothing is selected or every catalog is empty.
     */
    fun hasSelectFiles(): Boolean {
        val catalogs = ListUtils.copy(catalogs!!)
        for(i in 0 until catalogs.size){
            catalogs[i].mediaBeans!!.forEach {
                if (it.isSelect){
                    return true
                }
            }
        }
        return false
    }

    fun deleteFiles() {
        val catalogs = ListUtils.copy(catalogs!!)
        val paths = ArrayList<String>()
        for(i in 0 until catalogs.size){
            val mediaBeans = catalogs[i].mediaBeans
            val iterator = mediaBeans!!.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if(next.isSelect){
                    // A selected item without a path is still removed from its catalog, but its
                    // path is not passed to the model.
                    next.path?.run {
                        paths.add(this)
                    }
                    iterator.remove()
                }
            }
        }

        model.deleteFiles(paths)

        // This runs after the selected items are removed, so a catalog whose items were all
        // selected is empty now and gets dropped. Example: catalogs of 2 and 3 items, with both
        // items of the first selected, leave one catalog.
        val iterator = catalogs.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if(next.mediaBeans!!.isEmpty()){
                iterator.remove()
            }
        }

        view.updateData(catalogs)
    }

    companion object {
        const val FIND_ALL_FILES_SUCCESS = 100
        const val FIND_ALL_FILES_ERROR = 101
    }
}
