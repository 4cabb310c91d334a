/*
 * Audio playback for message-center clips, built on the base cloud player. Each control method
 * calls the player with callbacks that turn outcomes into handler messages: 0 with the data on
 * success, or 1 with the error code on failure. Starting playback registers two callbacks: one for
 * the start request and a second that closes audio before it reports. Audio buffer callbacks store
 * progress and duration and post them as a map. This lets the two-argument playAudio restart from
 * the last reported position, while onStopAudio resets that position to 0.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack

import java.nio.ByteBuffer

import unnamed.MessageFactory

class CameraAudioModel (
    context: Context?,
    devId: String,
    handler: SafeHandler?
) : BaseMediaPlayerModel(context, devId, handler), OnP2PCameraListener, ICameraAudioModel {
    /**
     * Plays from the progress passed in rather than the stored one, and otherwise matches the
     * two-argument overload. The first callback posts 11001 and the second posts 10104.
     */
    override fun playAudio(audioUrl: String, encryptKey: String, progress: Int) {
        getCloudVideo()?.let {
            it.playAudio(audioUrl, progress, encryptKey, object : OperationCallBack {
                override fun onSuccess(
                    sessionId: Int,
                    requestId: Int,
                    data: String?,
                    dataCrcFlag: Any?
                ) {
                    mHandler.sendMessage(
                        MessageFactory.create<Any?>(
                            11001,
                            0,
                            data
                        )
                    )
                }

                override fun onFailure(
                    sessionId: Int,
                    requestId: Int,
                    errCode: Int,
                    dataCrcFlag: Any?
                ) {
                    mHandler.sendMessage(MessageFactory.create<Any?>(11001, 1, errCode))
                }

            }, object : OperationCallBack{
                // In both branches of this second callback, audio is closed before 10104 is
                // posted, so the player never reports this outcome with audio left open.
                override fun onSuccess(
                    sessionId: Int,
                    requestId: Int,
                    data: String?,
                    dataCrcFlag: Any?
                ) {
                    getCloudVideo()?.audioClose()
                    mHandler.sendMessage(MessageFactory.create<Any?>(10104, 0, data))
                }

                override fun onFailure(
                    sessionId: Int,
                    requestId: Int,
                    errCode: Int,
                    dataCrcFlag: Any?
                ) {
                    getCloudVideo()?.audioClose()
                    mHandler.sendMessage(MessageFactory.create<Any?>(10104, 1, errCode))
                }

            })
        }
    }

    /**
     * Starts from getProgress(). That is the last timestamp stored by onReceiveAudioBufferData, or
     * 0 before any buffer arrives or after onStopAudio.
     */
    override fun playAudio(audioUrl: String, encryptKey: String) {
        getCloudVideo()?.let {
            it.playAudio(audioUrl, getProgress(), encryptKey, object : OperationCallBack {
                override fun onSuccess(
                    sessionId: Int,
                    requestId: Int,
                    data: String?,
                    dataCrcFlag: Any?
                ) {
                    mHandler.sendMessage(
                        MessageFactory.create<Any?>(
                            11001,
                            0,
                            data
                        )
                    )
                }

                override fun onFailure(
                    sessionId: Int,
                    requestId: Int,
                    errCode: Int,
                    dataCrcFlag: Any?
                ) {
                    mHandler.sendMessage(MessageFactory.create<Any?>(11001, 1, errCode))
                }

            }, object : OperationCallBack{
                override fun onSuccess(
                    sessionId: Int,
                    requestId: Int,
                    data: String?,
                    dataCrcFlag: Any?
                ) {
                    getCloudVideo()?.audioClose()
                    mHandler.sendMessage(MessageFactory.create<Any?>(10104, 0, data))
                }

                override fun onFailure(
                    sessionId: Int,
                    requestId: Int,
                    errCode: Int,
                    dataCrcFlag: Any?
                ) {
                    getCloudVideo()?.audioClose()
                    mHandler.sendMessage(MessageFactory.create<Any?>(10104, 1, errCode))
                }

            })
        }

    }

    /**
     * pauseAudio, resumeAudio and stopAudio each post their own message id (11002, 11003 and
     * 11004). Each does nothing when no player exists.
     */
    override fun pauseAudio() {
        getCloudVideo()?.pauseAudio(object : OperationCallBack {
            override fun onSuccess(
                sessionId: Int,
                requestId: Int,
                data: String?,
                session: Any?
            ) {
                mHandler.sendMessage(MessageFactory.create<Any?>(11002, 0, data))
            }

            override fun onFailure(
                sessionId: Int,
                requestId: Int,
                errCode: Int,
                session: Any?
            ) {
                mHandler.sendMessage(MessageFactory.create<Any?>(11002, 1, errCode))
            }

        })
    }

    override fun resumeAudio() {
        getCloudVideo()?.resumeAudio(object : OperationCallBack {
            override fun onSuccess(
                sessionId: Int,
                requestId: Int,
                data: String?,
                session: Any?
            ) {
                mHandler.sendMessage(MessageFactory.create<Any?>(11003, 0, data))
            }

            override fun onFailure(
                sessionId: Int,
                requestId: Int,
                errCode: Int,
                session: Any?
            ) {
                mHandler.sendMessage(MessageFactory.create<Any?>(11003, 1, errCode))
            }

        })
    }

    override fun stopAudio() {
        getCloudVideo()?.stopAudio(object : OperationCallBack {
            override fun onSuccess(
                sessionId: Int,
                requestId: Int,
                data: String?,
                session: Any?
            ) {
                mHandler.sendMessage(MessageFactory.create<Any?>(11004, 0, data))
            }

            override fun onFailure(
                sessionId: Int,
                requestId: Int,
                errCode: Int,
                session: Any?
            ) {
                mHandler.sendMessage(MessageFactory.create<Any?>(11004, 1, errCode))
            }

        })
    }

    /**
     * Clearing progress makes the next two-argument playAudio start from 0.
     */
    override fun onStopAudio() {
        setProgress(0);
    }

    override fun receiveFrameDataForMediaCodec(
        sessionId: Int,
        buf: ByteArray?,
        offset: Int,
        length: Int,
        frameinfo: ByteArray?,
        update: Boolean,
        camera: Int
    ) {
        TODO("not implemented")
    }

    override fun onReceiveFrameYUVData(
        sessionId: Int,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        width: Int,
        height: Int,
        pyLineSize: Int,
        puvLineSize: Int,
        nFrmNo: Long,
        ts: Long,
        doorLock: Long,
        doorBellPress: Any?
    ) {
        TODO("not implemented")
    }

    /**
     * timeStamp is used as the playback progress and audioType as the duration.
     */
    override fun onReceiveAudioBufferData(
        sessionId: Int,
        audioCodecType: Int,
        buf: Int,
        buflen: Long,
        timeStamp: Long,
        audioType: Long
    ) {
        val bufTimeStamp = timeStamp
        val bufDuration = audioType

        // A buffer with both values at 0 carries no position. It neither overwrites the stored
        // progress nor reaches the handler.
        if (bufTimeStamp == 0L && bufDuration == 0L){
            return
        }

        // toInt keeps only the low 32 bits, so values above Int.MAX_VALUE are not stored
        // unchanged.
        setProgress(bufTimeStamp.toInt())
        setDuration(bufDuration.toInt())

        // The map holds exactly these two keys. Example: timestamp 3000 and duration 10000 give
        // {progress=3000, duration=10000}, posted as message 10100 with 0.
        val progress = HashMap<String, Long>(2)
        progress["progress"] = bufTimeStamp
        progress["duration"] = bufDuration
        mHandler.sendMessage(MessageFactory.create<Any>(10100, 0, progress))
    }

    override fun onSessionStatusChanged(camera: Any?, sessionId: Int, sessionStatus: Int) {
    }

    companion object {
        const val TAG = "CameraAudioModel"
    }
}
