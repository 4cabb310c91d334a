/*
 * Builds a paged grid of cameras for a multi-view panel, four entries per page, and sends
 * live-view actions to whichever camera holds focus. On construction it registers on the SDK event
 * bus and loads the camera list on an IO thread, then posts message 3104 to the handler on the
 * main thread. The list comes either from the given device ids in their order, or from the home's
 * devices of category "sp", sorted. It is then padded with empty placeholders to a multiple of
 * four, and the second and third entries of each page are swapped. Recording, mute, snapshot,
 * talk, PTZ and focus calls act on focusCameraDevice and report results as handler messages.
 * onDestroy unregisters from the bus and tears down every camera.
 */
package com.tuya.smart.ipc.camera.multipanel.model

import android.content.Context

import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.IPCTuyaP2PCamera
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.event.CameraNotifyEvent
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera
import com.tuya.smart.ipc.camera.multipanel.utils.CameraMutliConstants
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.ProductBean

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Collections

import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import unnamed.MessageFactory

/**
 * A non-empty deviceIdList fixes which cameras appear and in what order. Otherwise homeId supplies
 * them, falling back to the current home when it is null or 0. focusDeviceId picks the camera that
 * starts focused.
 */
class CameraMutliPanelModel(context:Context?, private var homeId:Long?, private var deviceIdList:List<String>?,private var focusDeviceId:String?,handler:SafeHandler?) :
        BaseModel(context, handler), CameraNotifyEvent, IMutliPanelModel {

    /**
     * Target of every recording, mute, snapshot, talk, PTZ and focus call. It stays null until
     * initCameraList finds a camera, and while null those camera calls do nothing.
     */
    private var focusCameraDevice: MutilCamera? = null
    /**
     * Index of the focused entry in cameraList. lastFocusPosition keeps the value it had before
     * the latest setFocusMutliCamera call.
     */
    private var focusPosition:Int=0
    private var lastFocusPosition:Int=0

    private var hasCameraIdList = false
    private var cameraList= mutableListOf<MutilCamera>()
    private var currentPageCameras= mutableListOf<MutilCamera>()
    private var homeBean: HomeBean?=null
    /**
     * Empty cameras appended to pad the last page. They are kept apart so
     * getExistCameraMultiDevices can remove and re-add the same objects.
     */
    private var placeholderCameras= mutableListOf<MutilCamera>()

    init {
        // Registered before loading so device notifications reach onEventMainThread; onDestroy
        // must unregister.
        TuyaSmartSdk.getEventBus().register(this)
        initData()
    }

    /**
     * 初始化数据
     */
    fun initData() {
        // initCameraList runs on an IO thread. If it throws, the error is swallowed and nothing is
        // emitted, so message 3104 is posted on the main thread only after a successful load.
        Observable.create(ObservableOnSubscribe<String> {
            try {
                this.initCameraList()
                it.onNext("init data Success")
            }catch (e:Exception){
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object: Consumer<Any>{
            override fun accept(t: Any) {
                when (t) {
                    is String->{
                        onResult(t)
                    }
                }
            }

            fun onResult(s:String) {
                mHandler.sendEmptyMessage(3104)
            }
        })
    }

    override fun getCameraList(): MutableList<MutilCamera> {
        return cameraList
    }

    /**
     * Pages are 1-based and hold four entries. Index i falls on page i/4+1, so page 2 collects
     * indices 4 to 7, placeholders included.
     */
    override fun updateCurrentPageCameraList(page:Int) {
        currentPageCameras.clear()
        for(i in cameraList.indices){
            if (i/4+1==page) {
                currentPageCameras.add(cameraList[i])
            }
        }
    }

    /**
     * The page argument is not read. It deinitialises whatever the last
     * updateCurrentPageCameraList call stored.
     */
    override fun disconnectCurrentPageCamera(page:Int) {
        for(i in currentPageCameras.indices){
            currentPageCameras[i].deinit()
        }
    }

    /**
     * Moves focusPosition between the second and third slot of its page, the pair swapCameraSlots
     * exchanges; for example 5 becomes 6 and 6 becomes 5, and other slots stay. focusCameraDevice
     * is not changed.
     */
    override fun changeLastFocusMultiCamera() {
        when(focusPosition%4){
            1->{
                focusPosition+=1
            }
            2->{
                focusPosition-=1
            }
            else->{

            }
        }
    }


    /**
     * Fills cameraList once, called from initData off the main thread. It returns early with an
     * empty list, leaving focus unset, when no camera is found.
     */
    fun initCameraList(): List<MutilCamera> {
        if (deviceIdList!=null&&deviceIdList!!.isNotEmpty()) {
            hasCameraIdList = true;
            val size: Int = deviceIdList!!.size
            for (i in 0 until size) {
                val deviceBeat =
                    TuyaHomeSdk.getDataInstance().getDeviceBean(deviceIdList!!.get(i))
                val mutilCamera = MutilCamera()
                mutilCamera.deviceBean = deviceBeat
                // channelId is the position in deviceIdList.
                mutilCamera.channelId = i

                cameraList.add(mutilCamera)
            }
            if (cameraList.size == 0) {
                return cameraList
            }
        } else {
            hasCameraIdList = false
            if (homeId==null||homeId==0L) {
                homeId=MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name).currentHomeId
            }
            homeBean =
                homeId?.let { TuyaHomeSdk.getDataInstance().getHomeBean(it) }
            val meshDevLists: List<DeviceBean>? =
                homeBean?.deviceList
            if (meshDevLists != null && meshDevLists.size > 0) {
                val size: Int = meshDevLists.size
                for (i in 0 until size) {
                    val deviceBean: DeviceBean? = meshDevLists.get(i)
                    val productBean: ProductBean? =
                        deviceBean?.getProductBean()
                    val category: String? = productBean?.getCategory()
                    // Only devices whose product category is "sp" are kept. channelId is the index
                    // in the home's full device list, so numbers are skipped where other devices
                    // were left out.
                    if ("sp" == category) {
                        val mutilCamera = MutilCamera()
                        mutilCamera.setDeviceBean(deviceBean)
                        mutilCamera.setChannelId(i)
                        cameraList.add(mutilCamera)
                    }
                }
            }
            if (cameraList.size == 0) {
                return cameraList
            }
            // Sorted by MutilCamera's natural ordering only in the home branch; the id list keeps
            // the caller's order.
            Collections.sort<MutilCamera>(cameraList)
        }
        // Fill up the last page of four with empty cameras
        val count: Int = 4 - cameraList.size % 4
        // With 6 cameras, count is 2 and the list grows to 8. A multiple of four gives count 4,
        // which adds nothing. Every placeholder gets the same display order, the real camera
        // count, because cameraList grows only at addAll.
        if (count!=4) {
            for (i in 1..count) {
                val mutilCamera = MutilCamera()
                mutilCamera.setDesplayOrder(cameraList.size)
                placeholderCameras.add(mutilCamera)
            }
            cameraList.addAll(placeholderCameras)
        }
        // Swaps the second and third entry of every full page of the padded list.
        // getExistCameraMultiDevices undoes and redoes this with the offsets reversed.
        swapCameraSlots(3, 2)
        // With an id list, focus always starts on the first entry, which no swap moves.
        if (hasCameraIdList!!) {
            focusCameraDevice = cameraList[0]
            focusPosition=0
        } else {
            if (cameraList.size > 0) {
                // Focus goes to the first camera whose devId matches focusDeviceId
                // case-sensitively. A null focusDeviceId picks index 0 with focusPosition left at
                // 0, and no match leaves focus null.
                for (i in cameraList.indices) {
                    if (focusDeviceId==null) {
                        focusCameraDevice = cameraList[0]
                        break
                    }
                    if (focusDeviceId.equals(
                            cameraList[i].getDevId(),
                            false
                        )
                    ) {
                        focusCameraDevice = cameraList[i]
                        focusPosition=i
                        break
                    }
                }
            }
        }
        focusCameraDevice?.isFocused=true
        return cameraList
    }

    // Swaps two slots on every page of four cameras
    private fun swapCameraSlots(firstOffset: Int, secondOffset: Int) {
        val count: Int = cameraList.size / 4
        for (i in 1..count) {
            Collections.swap(cameraList, i * 4 - firstOffset, i * 4 - secondOffset)
        }
    }

    /**
     * Returns an empty string for a null, negative or too large index instead of throwing.
     */
    override fun getMutliDeviceId(index:Int?):String {
        return if (index!=null&&cameraList.size>index&&index>=0) {
            cameraList[index].devId
        }else{
            ""
        }
    }

    override fun getCurrentCameraDevice():MutilCamera? {
        return focusCameraDevice
    }

    /**
     * After padding, the size is a multiple of four. The extra page only arises once placeholders
     * are removed; for example 6 cameras give 2 pages.
     */
    override fun getViewPageCount():Int {
        if (cameraList.size % 4 == 0) {
            return cameraList.size / 4
        }
        return cameraList.size / 4 + 1;
    }

    override fun getLastFocusPostion():Int {
        return lastFocusPosition
    }

    override fun getCurrentFocusPostion():Int {
        return focusPosition
    }

    /**
     * Mode 2 first undoes the slot swap and then drops the placeholders, so real cameras return to
     * load order. Any other mode appends the placeholders again and reapplies the swap. Both
     * return cameraList itself, not a copy.
     */
    override fun getExistCameraMultiDevices(mode: Int):MutableList<MutilCamera> {

        return if (mode == 2) {
            swapCameraSlots(2, 3)
            cameraList.removeAll(placeholderCameras)
            cameraList;
        }else{
            cameraList.addAll(placeholderCameras)
            swapCameraSlots(3, 2)
            cameraList;
        }
    }

    /**
     * index must not be null, since !! throws. The old focused camera is unfocused, set to mute
     * value 1 and reset before switching. focusPosition takes the index even past the end, but
     * only an in-range index moves focusCameraDevice.
     */
    override fun setFocusMutliCamera(index:Int?) {

        lastFocusPosition=focusPosition
        focusPosition=index!!
        focusCameraDevice?.isFocused=false;
        focusCameraDevice?.muteValue = 1
        focusCameraDevice?.resetOperation()
        if (index< cameraList.size) {
            this.focusCameraDevice = cameraList[index]
            focusCameraDevice?.isFocused=true
        }
    }

    override fun isRecording():Boolean? {
        return focusCameraDevice?.isRecording
    }

    override fun stopRecordLocalMp4(notifyResult: Boolean) {
        // Only a camera known to be recording is asked to stop. Success and failure both clear
        // isRecording, and notifyResult decides whether 2020 is posted, with 0 and the path or
        // with 1.
        val recording = focusCameraDevice?.isRecording
        if (recording!=null&&recording) {
            focusCameraDevice?.cameraP2P?.stopRecordLocalMp4(object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, path: String?) {
                    focusCameraDevice?.isRecording = false
                    if (notifyResult) {
                        mHandler.sendMessage(MessageFactory.createMessage(2020, 0, path))

                    }
                }

                override fun onFailure(sessionId: Int, requestId: Int, errorCode: Int) {
                    focusCameraDevice?.isRecording = false
                    if (notifyResult) {
                        mHandler.sendMessage(
                            MessageFactory.createMessage(
                                2020,
                                1
                            )
                        )
                    }
                }
            })
        }
    }

    override fun startRecordLocalMp4(videoPath: String) {
        val currentTimeLong = System.currentTimeMillis()
        focusCameraDevice?.cameraP2P?.startRecordLocalMp4(videoPath, currentTimeLong.toString(), mContext, object : OperationDelegateCallBack {
            // isRecording turns true only once the camera confirms; 2019 reports success and 2018
            // failure.
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                focusCameraDevice?.isRecording = true
                mHandler.sendEmptyMessage(2019)
            }

            override fun onFailure(sessionId: Int, requestId: Int, errorCode: Int) {
                focusCameraDevice?.isRecording = false
                mHandler.sendEmptyMessage(2018)
            }
        })
    }

    override fun setMute() {
        // Toggles the mute state: a current value of 1 requests 0, and anything else, including
        // null, requests 1.
        val mute = if (focusCameraDevice?.muteValue == 1) 0 else 1
        focusCameraDevice?.cameraP2P?.setMute(
            ICameraP2P.PLAYMODE.LIVE,
            mute,
            object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    // The camera reports the applied mute state in data; Integer.valueOf throws if
                    // it is not a decimal number.
                    val muteStatus = Integer.valueOf(data)
                    focusCameraDevice?.muteValue = muteStatus
                    mHandler.sendMessage(
                        MessageFactory.createMessage(
                            2024,
                            0,
                            muteStatus
                        )
                    )
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    mHandler.sendMessage(
                        MessageFactory.createMessage(
                            2024,
                            1
                        )
                    )
                }
            }
        )
    }

    override fun setMute(playMode: ICameraP2P.PLAYMODE?, value: Int?) {
        // A null value returns without calling the camera.
        val mute = value ?: return
        focusCameraDevice?.cameraP2P?.setMute(playMode, mute, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                val muteStatus = Integer.valueOf(data)
                focusCameraDevice?.muteValue = muteStatus
                mHandler.sendMessage(
                    MessageFactory.createMessage(
                        2024,
                        0,
                        muteStatus
                    )
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(
                    MessageFactory.createMessage(
                        2024,
                        1
                    )
                )
            }

        })
    }

    override fun getMute():Int? {
        return focusCameraDevice?.muteValue
    }

    override fun snapshot() {
        // The path is built from the focused camera's device id. Results arrive as 2017, with 0
        // and the saved path or with 1.
        val snapshotPath = IPCCameraUtils.recordSnapshotPath(focusCameraDevice?.devId)
        focusCameraDevice?.cameraP2P?.snapshot(snapshotPath, mContext, ICameraP2P.PLAYMODE.LIVE, object : OperationDelegateCallBack {

            override fun onSuccess(sessionId: Int, requestId: Int, path: String?) {
                mHandler.sendMessage(MessageFactory.createMessage(2017, 0, path))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageFactory.createMessage(2017, 1))
            }
        })
    }

    override fun startTalk() {
        focusCameraDevice?.cameraP2P?.startAudioTalk(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                mHandler.sendEmptyMessage(2022)
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendEmptyMessage(2021)
            }
        })
    }

    override fun isTalking():Boolean? {
        return focusCameraDevice?.cameraP2P?.isTalking
    }

    override fun stopTalk(notifyResult: Boolean) {
        focusCameraDevice?.cameraP2P?.stopAudioTalk(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                // Both results are posted only when notifyResult is true. Failure shares code 2021
                // with startTalk's failure.
                if (notifyResult)
                    mHandler.sendEmptyMessage(2023)
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                if (notifyResult)
                    mHandler.sendEmptyMessage(2021)
            }
        })
    }

    /**
     * PTZ and focus calls go to the focused camera and do nothing when none is focused.
     */
    override fun startPtz(direction: PTZDirection) {
        focusCameraDevice?.startPtz(direction)
    }

    override fun stopPtz() {
        focusCameraDevice?.stopPtz()
    }

    override fun setFocus(value:CameraFocus) {
        focusCameraDevice?.setFocus(value)
    }

    override fun stopFocus() {
        focusCameraDevice?.stopFocus()
    }

    override fun issupportFocus():Boolean? {
        return focusCameraDevice?.isSupportFocus
    }

    override fun issupportPtz():Boolean? {
        return focusCameraDevice?.isSupportPTZ
    }

    /**
     * Handles bus events on the main thread. A preview start posts MSG_IS_PREVIEW with 0 when
     * status is 1, else with 1. A connection stop forwards the event's obj with RESET_OPERATION,
     * and a sleep notice forwards the device id. Other actions are ignored.
     */
    override fun onEventMainThread(event: CameraNotifyModel?) {
        when (event?.getAction()) {
            CameraNotifyModel.ACTION.NVR_PREVIEW -> {
                if (event?.subAction == CameraNotifyModel.SUB_ACTION.START) {
                    if (event?.status == 1) {
                        mHandler.sendMessage(MessageFactory.createMessage(CameraMutliConstants.MSG_IS_PREVIEW, 0));
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessage(CameraMutliConstants.MSG_IS_PREVIEW, 1));
                    }
                }
            }
            CameraNotifyModel.ACTION.CONNECT -> {
                if (event?.subAction == CameraNotifyModel.SUB_ACTION.STOP) {
                    mHandler.sendMessage(MessageFactory.createMessage(CameraMutliConstants.RESET_OPERATION, event?.obj))
                }
            }
            CameraNotifyModel.ACTION.SLEEP -> {
                //收到设备进入睡眠的通知
                mHandler.sendMessage(MessageFactory.createMessage(CameraMutliConstants.MULTI_VIEW_ITEM_SLEEP, event?.devId))
            }
            else -> {
            }
        }
    }

    /**
     * 清理p2p信息
     */
    override fun destroyCameras() {
        // One failing camera does not stop the teardown of the rest, and the list is cleared either way.
        val size: Int = cameraList.size
        for (i in 0 until size) {
            val mutilCamera = cameraList[i]
            try {
                mutilCamera.deinit()
            }catch (e:Exception){
            }
            try {
                mutilCamera.disconnect(null)
            }catch (e:Exception){
            }
            try {
                mutilCamera.destroyCamera()
            }catch (e:Exception){
            }
            try {
                mutilCamera.removeOnP2PCameraListener()
            }catch (e:Exception){
            }
        }
        cameraList.clear()
    }

    /**
     * Unregisters first so no bus event posts messages while cameras are torn down, then calls
     * IPCTuyaP2PCamera.deAllModule last.
     */
    override fun onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this)
        this.destroyCameras()
        IPCTuyaP2PCamera.deAllModule()
    }

    /**
     * Throws NullPointerException when no camera is focused or its device bean or name is null.
     */
    override fun getCurrentCameraDeviceName(): String {
        return focusCameraDevice?.deviceBean?.name!!
    }

}
