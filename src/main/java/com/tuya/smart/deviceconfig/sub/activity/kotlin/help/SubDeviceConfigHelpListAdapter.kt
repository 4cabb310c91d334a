/*
 * Binds category entries to rows that show an icon loaded from its URL and a name, and reports row
 * clicks by position to one settable listener. The list is held by reference, so its owner changes
 * it and then calls a notify method.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean

class SubDeviceConfigHelpListAdapter(private val dataSource: List<CategoryLevelThirdBean>) : RecyclerView.Adapter<SubDeviceConfigHelpListAdapter.ViewHolder>() {

    /**
     * Stays null until set. Clicks that happen before then are tracked but not forwarded.
     */
    private var onItemClickListener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        this.onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.config_item_device_config_help, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemBean = dataSource[position]
        (holder.itemView.findViewById<View>(R.id.ivIcon) as SimpleDraweeView).setImageURI(itemBean.icon)
        val item: TextView = holder.itemView.findViewById<View>(R.id.tvName) as TextView
        item.text = itemBean.name
        // The listener is replaced on every bind, so a recycled row reports its newest position.
        holder.itemView.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // Passes the position captured at bind time, which the listener uses to index the same
            // list.
            onItemClickListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
