/*
 * Declares what a multi-camera panel model offers: building and paging a four-per-page camera
 * list, moving focus between entries, and passing recording, mute, snapshot, talk, PTZ and focus
 * actions to the focused camera. In CameraMutliPanelModel, the nullable results are null when no
 * camera has focus.
 */
package com.tuya.smart.ipc.camera.multipanel.model

import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera

interface IMutliPanelModel {
    fun getCameraList(): MutableList<MutilCamera>

    /**
     * page is 1-based.
     */
    fun updateCurrentPageCameraList(page: Int)

    fun disconnectCurrentPageCamera(page: Int)

    fun changeLastFocusMultiCamera()

    fun getMutliDeviceId(index:Int?): String

    fun getCurrentCameraDevice(): MutilCamera?

    fun getViewPageCount(): Int

    fun getLastFocusPostion(): Int

    fun getCurrentFocusPostion(): Int

    /**
     * Mode 2 strips the placeholder entries; other values restore them.
     */
    fun getExistCameraMultiDevices(mode: Int): MutableList<MutilCamera>

    fun setFocusMutliCamera(index:Int?)

    fun isRecording():Boolean?

    fun stopRecordLocalMp4(notifyResult: Boolean)

    fun startRecordLocalMp4(videoPath: String)

    fun setMute()

    fun setMute(playMode: ICameraP2P.PLAYMODE?, value: Int?)

    fun getMute():Int?

    fun snapshot()

    fun startTalk()

    fun isTalking():Boolean?

    fun stopTalk(notifyResult: Boolean)

    fun startPtz(direction: PTZDirection)

    fun stopPtz()

    fun setFocus(value: CameraFocus)

    fun stopFocus()

    fun issupportFocus():Boolean?

    fun issupportPtz():Boolean?

    fun destroyCameras()

    fun getCurrentCameraDeviceName():String

}
