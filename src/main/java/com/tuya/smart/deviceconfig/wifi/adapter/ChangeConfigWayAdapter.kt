/*
 * Shows a list of config-mode choices in a RecyclerView, one row per wrapped mode, with a hook
 * icon on the selected entry and an optional description line. Each row click is logged through
 * ViewTrackerAgent and then passed, as the row position, to the single listener set by
 * setOnClickListener. The adapter never changes isSelected itself, so moving the hook needs the
 * caller to update the wraps and rebind the rows.
 */
package com.tuya.smart.deviceconfig.wifi.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.wifi.view.SwitchConfigWayWindow

/**
 * @description config model choose adapter.
 */

class ChangeConfigWayAdapter(private val configModes: List<SwitchConfigWayWindow.ConfigModeWrap>) :
    RecyclerView.Adapter<ChangeConfigWayAdapter.ViewHolder>() {

    /**
     * Null until setOnClickListener is called; clicks before then are still tracked but reach no
     * one.
     */
    private var clickListener: ((Int) -> Unit)? = null

    override fun getItemCount() = configModes.size

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(container.context)
                .inflate(
                    R.layout.config_wifi_change_config_way_item_popup_window,
                    container,
                    false
                )
        )

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val mode = configModes[i]
        val model = mode.model
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = model.title
        // INVISIBLE rather than GONE keeps the hook's space reserved in the row layout.
        holder.itemView.findViewById<ImageView>(R.id.ivHook).visibility =
            if (mode.isSelected) View.VISIBLE else View.INVISIBLE
        // Visibility is set in both branches because rows are recycled: a reused row that showed a
        // description must be hidden again when this mode has none.
        if (model.desc == "") {
            holder.itemView.findViewById<TextView>(R.id.tvDesc).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = model.desc
        // A new listener is attached on every bind, replacing the one from the row's previous
        // position.
        holder.itemView.setOnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            clickListener?.invoke(i)
        }
    }

    fun setOnClickListener(listener: (position: Int) -> Unit) {
        this.clickListener = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
