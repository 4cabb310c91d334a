/*
 * Drives a face detail screen. It asks FaceDetailModel for pages of the face's records, groups
 * them into day sections and passes them to IFaceDetailView. It forwards rename, record deletion
 * and face deletion to the two models. Both models post to the presenter's mHandler, and
 * handleMessage turns their success codes into view calls. bean identifies the face being shown.
 */
package com.tuya.smart.ipc.recognition.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.recognition.activity.FaceRecordDetailActivity
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.model.FaceDetailModel
import com.tuya.smart.ipc.recognition.model.FaceRecognitionModel
import com.tuya.smart.ipc.recognition.utils.WidgetUtil
import com.tuya.smart.ipc.recognition.view.IFaceDetailView
import unnamed.ActivityNavigator

class FaceDetailPresenter(context: Context, private val mView: IFaceDetailView, private val devId : String, val bean : FaceDetectItem) : BasePresenter() {

    private val detailModel: FaceDetailModel = FaceDetailModel(context, devId, mHandler)
    private val recognitionModel: FaceRecognitionModel =
        FaceRecognitionModel(context, devId, mHandler)

    /**
     * Sent as the "name" extra by gotoRecordActivity; it starts empty and nothing in this class
     * assigns it.
     */
    var name = ""

    /**
     * Both models share mHandler, so this when matches by code value alone. Each list message
     * carries the model's whole accumulated list, so every section is rebuilt on each page.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            FaceDetailModel.MSG_GET_MORE_FACE_SUCCESS -> {  //load more 也能用到
                val result = msg!!.obj as Result<*>
                if (result.obj is MutableList<*>) {
                    val list = (result.obj as MutableList<*>).filterIsInstance<FaceRecordAllBean>()
                    mView.initList(groupByDate(list.toList()))
                }
            }
            FaceDetailModel.MSG_RENAME_SUCCESS -> {
                val result = msg!!.obj as Result<*>
                mView.updateName(result.obj as String)
            }
            // A full multiple of 30 has loaded, so the view updates its list and more may follow;
            // a short page goes to initList above.
            FaceDetailModel.MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE -> {
                val result = msg!!.obj as Result<*>
                if (result.obj is MutableList<*>) {
                    val list = (result.obj as MutableList<*>).filterIsInstance<FaceRecordAllBean>()
                    mView.updateList(groupByDate(list.toList()))
                }
            }
        }

        return super.handleMessage(msg)
    }

    fun getMoreFace() {
        detailModel.getMoreRecord(bean.id)
    }

    /**
     * Groups runs of consecutive records that share a day key, so input must already be in time
     * order. Days A, A, B, A give three sections: [A,A], [B], [A].
     */
    private fun groupByDate(recordList: List<FaceRecordAllBean>): List<FaceDetailCatalogBean> {

        if (recordList.isEmpty()) {
            return java.util.ArrayList()
        }

        var date = recordList[0].createTime.formatDate()
        var temp = java.util.ArrayList<FaceRecordAllBean>()
        val result = java.util.ArrayList<FaceDetailCatalogBean>()
        for (i in recordList.indices) {
            if (TextUtils.equals(date, recordList[i].createTime.formatDate())) {
                temp.add(recordList[i])
            } else {
                if (temp.size > 0) {
                    result.add(FaceDetailCatalogBean(temp, date))
                }
                temp = java.util.ArrayList()
                date = recordList[i].createTime.formatDate()
                temp.add(recordList[i])
            }
        }
        if (temp.size > 0) {
            result.add(FaceDetailCatalogBean(temp, date))
        }

        return result
    }

    /**
     * Uses the first ten characters of WidgetUtil.parseTime's string as the day key; substring
     * throws if that string is shorter.
     */
    private fun Int.formatDate(): String {
       val t = WidgetUtil.parseTime(this)
        return t.substring(0,10)
    }

    fun deleteFace(id : String) {
        // Wraps one id in brackets, for example 5 becomes "[5]", the same form buildIdsString
        // produces.
        recognitionModel.deleteFace("[" + id + "]")
    }

    fun gotoRecordActivity(activity: Activity, bean: FaceRecordAllBean?, i: Int) {
        bean ?: return

        val intent = Intent(activity, FaceRecordDetailActivity::class.java).apply {
            putExtra("bean", bean)
            putExtra("name", name)
        }
        ActivityNavigator.startActivity(
            activity, intent, 0, false
        )
    }

    fun renameFace(name: String, id: String) {
        detailModel.renameFace(name, id)
    }

    fun deleteRecord(deleteSelected: MutableList<FaceRecordAllBean>) {
        var idList = buildIdsString(deleteSelected)
        detailModel.deleteFaceRecord(idList)
    }

    /**
     * A length of 1 means only '[' is written so far, so the first id gets no comma. Ids 7 and 9
     * give "[7,9]", and an empty list gives "[]".
     */
    private fun buildIdsString(ids: MutableList<FaceRecordAllBean>): String {
        return StringBuilder().also {
            it.append('[')
            ids.forEach { bean ->
                if (it.length == 1) {
                    it.append(bean.id)
                } else {
                    it.append(',')
                    it.append(bean.id)
                }
            }
            it.append(']')
        }.toString()
    }
}
