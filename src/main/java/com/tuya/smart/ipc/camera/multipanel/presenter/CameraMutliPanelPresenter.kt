/*
 * Connects a multi-camera panel view to CameraMutliPanelModel. It builds the model from the
 * sub-device ids, parent camera uuid and home id carried by the launching Intent, and passes it
 * the presenter's handler. User actions (snapshot, recording, talk, mute, PTZ, focus, paging) are
 * forwarded to the model. Results come back as Messages that handleMessage dispatches by what and
 * turns into view updates. Focus changes run through changeFocusNvrCamera. onPause drops queued
 * messages and stops talk, recording and page connections before onDestroy releases the model.
 */
package com.tuya.smart.ipc.camera.multipanel.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.permission.PermissionChecker
import com.tuya.smart.ipc.camera.multipanel.R
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera
import com.tuya.smart.ipc.camera.multipanel.model.CameraMutliPanelModel
import com.tuya.smart.ipc.camera.multipanel.utils.CameraMutliConstants
import com.tuya.smart.ipc.camera.multipanel.view.ICameraMutliView
import com.tuyasmart.stencil.utils.CheckPermissionUtils

class CameraMutliPanelPresenter(context: Context?, intent: Intent, mView: ICameraMutliView) :
    BasePresenter(context) {
    private var model: CameraMutliPanelModel? = null
    private var view: ICameraMutliView? = null
    private var context: Context? = null

    /**
     * Reads the model's list on every access rather than keeping its own reference, so it reflects
     * the model's current list.
     */
    val cameraDevices: List<MutilCamera?>?
        get() = model!!.getCameraList()

    init {
        this.context = context!!
        view = mView
        val subDeviceIds = intent.getStringArrayListExtra("subDeviceIds")
        val fatherNvrCameraUuid = intent.getStringExtra("extra_camera_uuid")
        // Falls back to 0 when the Intent has no homeId extra.
        val homeId = intent.getLongExtra("homeId", 0)
        // The model gets mHandler so its asynchronous results arrive in handleMessage; every other
        // method dereferences model with !!, so this must run before any of them.
        model = CameraMutliPanelModel(this.context, homeId, subDeviceIds, fatherNvrCameraUuid, mHandler)
    }

    /**
     * 按 nvrIndex 重新获取设备列表
     */
    fun renewCameraDevices(nvrIndex: Int): List<MutilCamera?>? {
        return model!!.getExistCameraMultiDevices(nvrIndex)
    }

    /**
     * Across the handled codes, arg1 of 0 marks success and obj carries the payload (a file path
     * or a mute state); any other arg1 leads to a failure toast.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            2017 -> {
                if (msg.arg1 == 0) {
                    val snapShotPath = msg.obj as String
                    view!!.showSnapShotView(snapShotPath, context?.getString(R.string.ipc_screenshot_saved_tips_android))
                } else {
                    view!!.showToast(R.string.fail)
                }
            }

            2024->{
                if(msg.arg1 == 0){
                    val muteState = msg.obj as Int
                    view!!.muteView(muteState)
                }else{
                    view!!.showToast(R.string.fail)
                    // On failure muteView is called without a state so the view can fall back to
                    // its own default.
                    view!!.muteView()
                }
            }

            // These two codes are accepted deliberately and produce no view change.
            2022, 2021->{
                // 无需处理
            }

            CameraMutliConstants.MSG_IS_PREVIEW->{
                if(msg.arg1 == 0){
                    view!!.isEnabledPreViewTab(true)
                }else{
                    view!!.isEnabledPreViewTab(false)
                }
            }
            CameraMutliConstants.RESET_OPERATION->{
                view!!.isEnabledPreViewTab(false)
            }

            2020 -> {
                onRecordFinished(msg)
            }
            2019 -> {
                onRecordStarted()
            }
            2018 -> {
                onRecordFailed()
            }
            // For this code, obj holds a device id rather than a path.
            CameraMutliConstants.MULTI_VIEW_ITEM_SLEEP -> updateSleepStatus(msg!!)
            3104 -> {
                view!!.initDataSuccess()
            }
            2023 -> {
                view!!.talkOver()
            }
            else -> {
            }
        }
        // The base handler still runs after the dispatch above, whatever the code was.
        return super.handleMessage(msg)
    }

    /**
     * Compares obj against each camera's device id and calls sleepStatus for every matching index,
     * so duplicate ids would notify more than one grid item.
     */
    private fun updateSleepStatus(msg: Message) {
        val sleep = msg.obj
        val allCameras = model!!.getCameraList()
        val size = allCameras.size
        for (i in 0 until size) {
            if (allCameras!![i]!!.getDevId() == sleep) {
                view!!.sleepStatus(i)
            }
        }
    }

    private fun onRecordFailed() {
        view!!.stopRecordRefresh()
        view!!.showToast(R.string.fail)
        // Other controls are re-enabled here because onRecordStarted disabled them.
        view!!.otherControllerBtnEableByRecordState(true)
    }

    private fun onRecordStarted() {
        view!!.startRecordRefresh()
        view!!.otherControllerBtnEableByRecordState(false)
    }

    /**
     * The view is reset before arg1 is checked, so the controls recover on both success and
     * failure.
     */
    private fun onRecordFinished(msg: Message) {
        view!!.stopRecordRefresh()
        view!!.otherControllerBtnEableByRecordState(true)
        if (msg.arg1 == 0) {
            val mp4path = msg.obj as String
            view!!.showSnapShotView(mp4path, context?.resources?.getString(R.string.ipc_video_saved_tips_android))
        } else {
            view!!.showToast(R.string.ipc_errmsg_record_failed)
        }
    }

    /**
     * 停止录像
     */
    fun stopVideoRecord() {
        model!!.stopRecordLocalMp4(true)
    }

    /**
     * 录屏功能
     */
    fun recordMp4Click() {
        // Recording toggles only when the storage check returns true (request code 10); otherwise
        // the click does nothing.
        if (PermissionChecker.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", 10, R.string.pps_open_storage)) {
            val isRecording = model!!.isRecording()
            if (isRecording!!) {
                model!!.stopRecordLocalMp4(true)
            } else {
                // The output path is derived from the currently focused device's id, which may be
                // null when nothing is focused.
                val filePath = IPCCameraUtils.recordPath(getCurrentDevId())
                model!!.startRecordLocalMp4(filePath)
            }
        }
    }

    val isRecording: Boolean?
        get() = model!!.isRecording()

    /**
     * 更新预览显示状态
     */
    fun isPreview() {
        if (model!!.getCurrentCameraDevice() != null) {
            view!!.updateTabLayout(model!!.getCurrentCameraDevice()!!.isPreview)
        }
    }

    val currentFocusPostion: Int?
        get() = model!!.getCurrentFocusPostion()

    fun getCurrentDevId(): String? {
        // Returns null when the model has no current camera.
        return model!!.getCurrentCameraDevice()?.getDevId()
    }

    fun changeLastFocusMultiCamera() {
        model!!.changeLastFocusMultiCamera()
    }

    /**
     * Returns true only when focus actually changes. A null position always counts as a change,
     * sets the model's focus to null and skips the grid update. Example: last focus 2 and new 2
     * returns false and only refreshes the tab layout; new 3 moves the model's focus to 3, redraws
     * the grid items from the previous focus to 3 and returns true.
     */
    fun changeFocusNvrCamera(focusPosition: Int?): Boolean {
        val lastFocusPostion = model!!.getCurrentFocusPostion()
        if (focusPosition == null || lastFocusPostion != focusPosition) {
            model!!.setFocusMutliCamera(focusPosition)
            val deviceBean = model!!.getCurrentCameraDevice()?.deviceBean
            if (deviceBean?.name != null) {
                view!!.updateTitleName(model!!.getCurrentCameraDevice()!!.deviceBean.name)
            }
            if (focusPosition != null) {
                // The model's last focus position is read only after setFocusMutliCamera, so the
                // old item is redrawn alongside the new one.
                view!!.updateMutliCameraGridViewByItem(model!!.getLastFocusPostion(), focusPosition)
            }
            view!!.resetOperationView()
            if (model!!.getCurrentCameraDevice() != null) {
                view!!.updateTabLayout(model!!.getCurrentCameraDevice()!!.isPreview)
            }
            return true
        }
        if (model!!.getCurrentCameraDevice() != null) {
            view!!.updateTabLayout(model!!.getCurrentCameraDevice()!!.isPreview)
        }
        return false
    }



    /**
     * Type 1 treats the value as an item index and derives a 1-based page of four items; type 2
     * treats it as the page itself; any other type does nothing.
     */
    fun changeCameraByPage(gridViewOrItem: Int, operationType: Int){
        if (operationType == 1) {
            // Example: item index 5 gives (5 / 4) + 1 = 2, so page 2 is disconnected and reloaded.
            val currentPage = ( gridViewOrItem / 4) + 1
            model!!.disconnectCurrentPageCamera(currentPage)
            model!!.updateCurrentPageCameraList(currentPage)
        } else if (operationType == 2) {
            model!!.disconnectCurrentPageCamera(gridViewOrItem)
            model!!.updateCurrentPageCameraList(gridViewOrItem)
        }

    }


    /**
     * 判断该位置的设备 id 是否为空
     */
    fun getMutliDeviceId(position: Int): Boolean {
        val uuid = model!!.getMutliDeviceId(position)
        // Returns true when the id at that position is null or empty, not the id itself.
        return TextUtils.isEmpty(uuid)
    }

    fun setMuteClick() {
        model!!.setMute()
    }

    /**
     * 截图功能
     */
    fun snapshotClick() {
        if (PermissionChecker.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", 10, R.string.pps_open_storage)) {
            model!!.snapshot()
        }
    }

    /**
     * 对讲功能
     */
    fun talkClick() {
        // A null talking state is treated as not talking, so a click then tries to start talk.
        if (model!!.isTalking() != true) {
            val permissionUtils = CheckPermissionUtils(context as Activity)
            if (permissionUtils.hasPermission("android.permission.RECORD_AUDIO")) {
                model!!.startTalk()
                // When talk starts while the mute value is 0, live playback is switched to mute
                // value 1.
                if (model!!.getMute() == 0) {
                    model!!.setMute(ICameraP2P.PLAYMODE.LIVE,1)
                }
            } else {
                // Request code 11 separates the audio request from the storage request (code 10).
                PermissionChecker.requestPermission(context, "android.permission.RECORD_AUDIO", 11,
                        R.string.pps_open_recording)
            }
        } else {
            model!!.stopTalk(true)
        }
    }

    fun stopTalkClick() {
        if (model!!.isTalking() == true) {
            model!!.stopTalk(true)
        }
    }

    /**
     * 云台控制
     */
    fun setPointDirection(direction: PTZDirection) {
        model!!.startPtz(direction)
    }

    fun setFocus(value: CameraFocus) {
        model!!.setFocus(value)
    }

    fun stopFocus() {
        model!!.stopFocus()
    }

    fun issupportPtz(): Boolean? {
        return model!!.issupportPtz()
    }

    fun issupportFocus(): Boolean? {
        return model!!.issupportFocus()
    }

    fun stopPTZ() {
        model!!.stopPtz()
    }

    /**
     * Queued messages are cleared first so late model results cannot reach the view after pause;
     * talk and recording are then stopped before the page connection is dropped.
     */
    fun onPause() {
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
        model!!.stopTalk(true)
        model!!.stopRecordLocalMp4(true)
        model!!.disconnectCurrentPageCamera(0)
    }

    override fun onDestroy() {
        // The base class is torn down before the model releases its own resources.
        super.onDestroy()
        model!!.onDestroy()
    }
}
