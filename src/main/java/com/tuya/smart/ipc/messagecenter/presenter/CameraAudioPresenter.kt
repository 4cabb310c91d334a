/*
 * Plays one encrypted audio clip for a device message. It forwards user taps and lifecycle calls
 * to a CameraAudioModel, and the model's result messages come back through mHandler to
 * handleMessage, which updates the view. The flags isPlaying and isStopped record the last
 * reported state, and playPauseAudio uses them to choose between a fresh start, a pause or a
 * resume. Code 10099 starts playback with the URL and key given to the constructor.
 */
package com.tuya.smart.ipc.messagecenter.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.base.presenter.BaseCameraPresenter
import com.tuya.smart.ipc.messagecenter.model.CameraAudioModel
import com.tuya.smart.ipc.messagecenter.model.ICameraAudioModel
import com.tuya.smart.ipc.messagecenter.view.ICameraAudioView

class CameraAudioPresenter(context: Context, devId: String, view: ICameraAudioView, url: String, encryptKey: String) : BaseCameraPresenter(context) {
    private var view: ICameraAudioView? = null
    private var model: ICameraAudioModel? = null
    private var isPlaying = false
    private var isStopped = false
    private var audioUrl: String? = null
    private var encryptKey: String? = null

    init {
        this.view = view
        audioUrl = url
        this.encryptKey = encryptKey
        // The model gets the presenter's mHandler, so all playback results arrive as messages in
        // handleMessage and not as return values.
        model = CameraAudioModel(context, devId, mHandler)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg?.what) {
            // audio ready, start playback
            10099 ->
                if (null != audioUrl && null != encryptKey) {
                    // Uses the URL and key stored at construction, so the clip plays without any
                    // call from the view.
                    playAudio(audioUrl!!, encryptKey!!)
                }
            // playback start result
            11001 ->
                if (msg.arg1 == 0) {
                    isStopped = false
                    isPlaying = true
                    // UPDATE UI
                    view?.showAudioPlaying()
                } else {
                    // A failed start clears isPlaying and sets isStopped, so the next toggle starts playback over.
                    isStopped = true
                    isPlaying = false
                    view?.showAudioPause()
                }
            // playback resume result
            11003 ->
                if (msg.arg1 == 0) {
                    isStopped = false
                    isPlaying = true
                    view?.showAudioPlaying()
                }
            // playback pause result
            11002 ->
                if (msg.arg1 == 0) {
                    isPlaying = false
                    view?.showAudioPause()
                }
            // playback stop result
            10104 -> {
                // Both flags are reset whether or not the stop succeeded, so the next
                // playPauseAudio always starts playback over.
                isStopped = true
                isPlaying = false
                if (msg.arg1 == 0) {
                    // The model's onStopAudio is called only after the stop is reported as
                    // successful.
                    model?.onStopAudio()
                    view?.showAudioPause()
                } else {
                    view?.showAudioPause()
                }
            }
            // playback progress update
            10100 ->
                view?.updatePlayProgress(msg.obj as Map<String, Long>)
            // message delete result
            11005 ->
                if (msg.arg1 == 0) {
                    view?.finishActivity()
                }
        }
        // Every message, handled or not, is still passed to the base presenter.
        return super.handleMessage(msg)
    }

    fun deleteMessage(messageId: String?) {
        if (null != messageId) {
            model?.deleteMessage(messageId)
        }
    }

    fun playPauseAudio(audioUrl: String, encryptKey: String) {
        // isStopped is checked before isPlaying, so a stopped clip always restarts from the
        // beginning instead of resuming.
        if (isStopped) {
            playAudio(audioUrl, encryptKey)
        } else if (isPlaying) {
            pauseAudio()
        } else {
            resumeAudio()
        }
    }

    fun seekTo(position: Int) {
        // Seeking restarts playback at the given position through the model's three-argument
        // playAudio. It uses the URL and key from construction, not those passed to
        // playPauseAudio.
        if (audioUrl != null && encryptKey != null) {
            model?.playAudio(audioUrl!!, encryptKey!!, position)
        }
    }

    fun playAudio(audioUrl: String, encryptKey: String) {
        model?.playAudio(audioUrl, encryptKey)
    }

    fun pauseAudio() {
        model?.pauseAudio()
    }

    fun resumeAudio() {
        model?.resumeAudio()
    }

    fun stopAudio() {
        model?.stopAudio()
    }

    override fun onResume() {
        model?.onResume()
    }

    override fun onPause() {
        model?.onPause()
        // Pausing playback here keeps audio from running while the screen is in the background.
        pauseAudio()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped before the model is destroyed.
        stopAudio()
        model?.onDestroy()
    }
}
