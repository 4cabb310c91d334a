/*
 * Drives a face-recognition camera screen. The view calls the public methods, and they forward
 * requests to three models. All three models share mHandler, and handleMessage turns the messages
 * it receives into view updates, a timed result dialog or a router launch. Selection state lives
 * on each FaceDetectItem, and delete and merge send the selected ids as a bracketed list.
 */
package com.tuya.smart.ipc.recognition.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Message

import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.ipc.recognition.R
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.model.CameraFaceDetectModel
import com.tuya.smart.ipc.recognition.model.FaceRecognitionModel
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel
import com.tuya.smart.ipc.recognition.view.IFaceDetectView
import com.tuya.smart.ipc.recognition.widget.ShowResultDialog

import java.util.Locale

import unnamed.ActivityNavigator
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import android.app.ProgressDialog

class FaceDetectPresenter(private val mContext: Context, private val activity: Activity,
                          private val mView: IFaceDetectView, deviceId: String) : BasePresenter() {

    private val cameraFaceDetectModel: CameraFaceDetectModel
    private val faceServiceStatueModel: FaceServiceStatueModel
    private val faceRecognitionModel: FaceRecognitionModel

    /**
     * Every model gets the base presenter's mHandler, so replies reach handleMessage here rather
     * than through callbacks.
     */
    init {
        cameraFaceDetectModel = CameraFaceDetectModel(mContext, mHandler, deviceId)
        faceServiceStatueModel = FaceServiceStatueModel(mContext, deviceId, mHandler)
        faceRecognitionModel = FaceRecognitionModel(mContext, deviceId, mHandler)
    }

    /**
     * Each branch casts msg.obj to the shape it expects: a Result wrapping an Int, a list or a
     * bean, or, for 3102, a plain URL string. A mismatched payload throws ClassCastException. The
     * base handler runs after every branch.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            FaceRecognitionModel.MSG_AI_GET_FACE_NUM_SUCCESS -> { // add face
                val data = (msg.obj as Result<*>).obj as Int
                showAddFaceDialog(data)
            }
            FaceRecognitionModel.MSG_AI_GET_FACE_LIST_SUCCESS -> { //get list success
                val list = (msg.obj as Result<*>).obj as MutableList<FaceDetectItem>
                mView.updateFaceList(list)
            }
            FaceRecognitionModel.MSG_AI_GET_SERVICE_SUCCESS -> { // service state
                val type = (msg.obj as Result<*>).obj as FaceServiceStatueBean
                mView.updateServiceState(type)
            }
            FaceRecognitionModel.MSG_AI_MERGE_FACE_SUCCESS -> {
                // TimeCount runs 2000 ms with ignored 1000 ms ticks, so onFinish closes the dialog
                // about two seconds after show. The view is told to finish at once.
                val dialog = ShowResultDialog(activity, R.style.face_detect_dialog)
                val timer = TimeCount(2000, 1000, dialog)
                dialog.show()
                timer.start()
                mView.finishTransform()
            }
            FaceRecognitionModel.MSG_AI_UPDATE_FACE_LIST_SUCCESS -> {
                val data = (msg.obj as Result<*>).obj as MutableList<FaceDetectItem>
                mView.finishMerge(data)
            }
            3102 -> {
                // The query takes getUUID for both instanceId and deviceId, plus the default
                // locale language and the current home id, e.g.
                // url?instanceId=U&deviceId=U&lang=en&serveType=ai_vision&homeId=5.
                val url = (msg.obj as String)
                val instanceId = faceServiceStatueModel.getUUID()
                val deviceId = faceServiceStatueModel.getUUID()
                val lang = Locale.getDefault().language
                val homeId = MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name).currentHomeId
                UrlRouter.execute(MicroContext.getApplication(),
                        "$url?instanceId=$instanceId&deviceId=$deviceId&lang=$lang&serveType=ai_vision&homeId=$homeId")
            }
        }
        return super.handleMessage(msg)
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long, private val alertDialog: ProgressDialog) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            alertDialog.dismiss()
        }
    }

    /**
     * The calling activity gets the add-face result back under request code 200.
     */
    fun addFace(activity: Activity) {
        val intent = Intent(activity, FaceRecognitionAddFaceActivity::class.java)
        ActivityNavigator.startActivityForResult(activity, intent,
                200, 0, false)
    }

    private fun showAddFaceDialog(faceNum: Int) = mView.showAddFaceListDialog(faceNum)

    fun getFaceList() {
        faceRecognitionModel.getFaceList(0)
    }

    fun updateFaceList() {
        faceRecognitionModel.getFaceList(1)
    }

    fun checkHaveFace() {
        faceRecognitionModel.getFaceNum()
    }

    fun getRecognitionState(): CameraFaceDetectModel.AIRecognitionState = cameraFaceDetectModel.recognitionState

    fun getServiceState() {
        faceRecognitionModel.getServiceState()
    }

    fun gotoBuyAIService() {
        faceServiceStatueModel.getAiAddedServiceUrl()
    }

    fun getIsOpen(): Boolean {
        return cameraFaceDetectModel.isOpenFace
    }

    fun setOpen(isOpen: Boolean) {
        cameraFaceDetectModel.isOpenFace = isOpen
    }

    /**
     * The view drops the items at once, without waiting for the model's reply. With A selected and
     * B not, the model receives A's id in brackets and the view keeps [B].
     */
    fun deleteFace(faces: List<FaceDetectItem>) {
        faceRecognitionModel.deleteFace(buildIdsJson(faces))
        val list = mutableListOf<FaceDetectItem>()
        for (item in faces) {
            if (!item.isSelect) list.add(item)
        }
        mView.deleteFace(list)
    }

    fun mergeFace(faces: List<FaceDetectItem>) {
        val facesIds = buildIdsJson(faces)
        faceRecognitionModel.mergeFace(facesIds)
    }

    /**
     * Ids of selected items are joined in list order, unquoted and comma separated. A length of 1
     * means only "[" is present, so the first id gets no comma. Ids 3 and 7 give "[3,7]", and no
     * selection gives "[]".
     */
    private fun buildIdsJson(faces: List<FaceDetectItem>): String {
        val sb = StringBuilder()
        sb.append("[")
        faces.filter { it.isSelect }
                .forEach {
                    if (sb.length == 1) {
                        sb.append(it.id)
                    } else {
                        sb.append(",")
                        sb.append(it.id)
                    }
                }
        sb.append("]")
        return sb.toString()
    }

    companion object {

        const val STATUS_ACTIVATED = "activated"
    }

}
