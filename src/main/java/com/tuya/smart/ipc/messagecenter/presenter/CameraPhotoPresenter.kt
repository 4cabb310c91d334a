/*
 * Deletes photo messages through CameraPhotoModel. The model reports back through mHandler, and
 * handleMessage closes the view only when the delete result (11005) carries arg1 0. Other results
 * are passed straight to the base presenter.
 */
package com.tuya.smart.ipc.messagecenter.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.messagecenter.model.CameraPhotoModel
import com.tuya.smart.ipc.messagecenter.view.ICameraPhotoView

class CameraPhotoPresenter(context: Context, view: ICameraPhotoView) : BasePresenter(context) {
    private var view: ICameraPhotoView? = null
    private var model: CameraPhotoModel? = null

    init {
        this.view = view
        model = CameraPhotoModel(context, mHandler)
    }

    fun deleteMessage(ids: String) {
        model?.deleteMessage(ids)
    }

    override fun onDestroy() {
        // The model is released before the base presenter tears down.
        model?.onDestroy()
        super.onDestroy()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg?.what) {
            // message delete result
            11005 ->
                if (msg.arg1 == 0) {
                    view?.finishActivity()

                }
        }
        return super.handleMessage(msg)
    }

}
