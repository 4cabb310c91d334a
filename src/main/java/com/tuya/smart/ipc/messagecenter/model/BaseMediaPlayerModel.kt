/*
 * Base for models that play message-center cloud media for one device. Construction creates a
 * cloud video player and a cloud device in the app cache directory, and the outcome is posted to
 * the handler. Subclasses reach the player and the shared progress value through protected
 * accessors. onResume and onPause attach and detach this model as the player's P2P camera
 * listener, and onDestroy releases the player and the business object. deleteMessage forwards ids
 * to the message business and posts the result as a message.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.MicroContext
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo
import com.tuya.smart.camera.ipccamerasdk.msgvideo.TYCloudVideoPlayer
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness

import unnamed.MessageFactory

abstract class BaseMediaPlayerModel(
    context: Context?,
    private val devId: String,
    handler: SafeHandler?
) : BaseModel(context, handler), OnP2PCameraListener, IMediaPlayerModel {

    /**
     * Set in initCameraVideoPlayer. Every use goes through ?., so calls are skipped while it is
     * null.
     */
    private var cloudVideo: ITYCloudVideo? = null
    private val business = CameraMessageBusiness()

    /**
     * Subclasses set progress and duration as playback advances. getProgress lets a subclass
     * restart from the stored position.
     */
    private var progress: Int = 0
    private var duration: Int = 0

    init {
        initCameraVideoPlayer(devId)
    }

    /**
     * Replaces any player held before. The callback posts message 10099 with 0 and the returned
     * data on success, or with 1 and the error code on failure.
     */
    fun initCameraVideoPlayer(devId: String) {
        cloudVideo = TYCloudVideoPlayer() as ITYCloudVideo
        val cacheDir =
            MicroContext.getApplication().cacheDir.path
        cloudVideo?.createCloudDevice(cacheDir, devId, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                mHandler.sendMessage(
                    MessageFactory.create<Any?>(
                        10099,
                        0,
                        data
                    )
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(
                    MessageFactory.create<Any?>(
                        10099,
                        1,
                        errCode
                    )
                )
            }
        })
    }

    /**
     * Ties listener registration to the lifecycle, so player callbacks reach this model after
     * onResume until onPause removes it.
     */
    override fun onResume() {
        cloudVideo?.registorOnP2PCameraListener(this)
    }

    override fun onPause() {
        cloudVideo?.removeOnDelegateP2PCameraListener()
    }

    override fun onDestroy() {
        cloudVideo?.deinitCloudVideo()
        business.onDestroy()
    }

    protected fun setProgress(progress: Int) {
        this.progress = progress
    }

    protected fun getProgress(): Int {
        return progress
    }

    protected fun setDuration(duration: Int) {
        this.duration = duration
    }

    protected fun getCloudVideo(): ITYCloudVideo? {
        return cloudVideo;
    }

    /**
     * The ids string is passed on unchanged. The result is posted as message 11005 with 0 for
     * success and 1 for failure, carrying no payload.
     */
    fun deleteMessage(ids: String) {
        business.deleteMotionMessageList(ids, object : Business.ResultListener<Boolean?> {
            override fun onSuccess(
                bizResponse: BusinessResponse,
                result: Boolean?,
                apiName: String?
            ) {
                mHandler.sendMessage(
                    MessageFactory.create<Any?>(
                        11005,
                        0
                    )
                )
            }

            override fun onFailure(
                bizResponse: BusinessResponse,
                result: Boolean?,
                apiName: String?
            ) {
                mHandler.sendMessage(
                    MessageFactory.create<Any?>(
                        11005,
                        1
                    )
                )
            }
        })
    }

}
