/*
 * Lists one day's sightings with time and camera name, in a normal or a selecting mode. In normal
 * mode a tap goes to the listener. In selecting mode a tap flips the bean's isSelect flag. The
 * flag lives on the shared beans, so whoever holds the list reads the choice from them.
 */
package com.tuya.smart.ipc.recognition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.ipc.recognition.R
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.utils.WidgetUtil

/**
 * One day's sightings of a face: a tap opens a sighting, or checks it while selecting (status STATUS_SELECT).
 */
class FaceDetailChildAdapter(private val context: Context, private val list: List<FaceRecordAllBean>, private val listener: OnClickListener) : RecyclerView.Adapter<FaceDetailChildAdapter.ViewHolder>() {

    interface OnClickListener {
        fun onClick(bean: FaceRecordAllBean)
    }

    /**
     * Each change redraws every row, because the checkbox shows only while selecting.
     */
    private var status = STATUS_NORMAL

    fun transformStatus() {
        setStatus(if (status == STATUS_NORMAL) STATUS_SELECT else STATUS_NORMAL)
    }

    fun setStatus(status: Int) {
        this.status = status
        notifyDataSetChanged()
    }

    /** Unchecks every sighting and leaves selecting. */
    fun cancel() {
        // The flags live on the beans, so they are cleared here before leaving selecting mode.
        list.forEach { it.isSelect = false }
        setStatus(STATUS_NORMAL)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.camera_item_face_detail_child, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        // Keeps characters 11 to 15 of the parsed time, the hours and minutes when a ten-character
        // date and a space come first; a string shorter than 16 characters throws.
        holder.tvTime.text = WidgetUtil.parseTime(bean.createTime).substring(11, 16) + " " + bean.devName
        holder.cbSelect.visibility = if (status == STATUS_SELECT) View.VISIBLE else View.GONE
        holder.cbSelect.isChecked = bean.isSelect
        holder.itemView.setOnClickListener {
            if (status == STATUS_SELECT) {
                bean.isSelect = !bean.isSelect
                // Redraws only this row to show the flipped check.
                notifyItemChanged(position)
            } else {
                listener.onClick(bean)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cbSelect: CheckBox = itemView.findViewById(R.id.cb_face_record_select)
        val tvTime: TextView = itemView.findViewById(R.id.tv_face_record_time)
    }

    companion object {
        const val STATUS_NORMAL = 0
        const val STATUS_SELECT = 1
    }
}
