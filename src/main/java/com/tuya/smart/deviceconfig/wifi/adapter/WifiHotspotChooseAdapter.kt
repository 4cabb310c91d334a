/*
 * Lists scanned hotspot networks followed by one extra trailing "other" row, so the count is one
 * more than the scan list. The last position gets its own layout and view type and is not bound to
 * any network. Every position, the trailing one included, reports clicks by position to the
 * listener from setOnItemClickListener. Rows are held in WifiChooseAdapter.ViewHolder.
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
import com.tuya.smart.deviceconfig.wifi.constant.RSSI_IMAGE
import com.tuya.smart.deviceconfig.wifi.utils.WifiScanResult

class WifiHotspotChooseAdapter(private val wifiList: List<WifiScanResult>) : RecyclerView.Adapter<WifiChooseAdapter.ViewHolder>() {

    private var clickListener: ((Int) -> Unit)? = null

    /**
     * For an empty scan list this is 1: only the trailing row, at position 0.
     */
    override fun getItemCount() = wifiList.size + 1

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): WifiChooseAdapter.ViewHolder {
        // getItemViewType returns WIFI_REAL for every position except the last.
        if (viewType == WIFI_REAL) {
            return WifiChooseAdapter.ViewHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.config_wifi_item_wifi_hotspot_choose, container, false)
            )
        } else {
            return WifiChooseAdapter.ViewHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.config_wifi_item_wifi_hotspot_other, container, false)
            )
        }
    }

    override fun onBindViewHolder(holder: WifiChooseAdapter.ViewHolder, p: Int) {
        // Skipping the last position keeps wifiList[p] in range, since that row's position equals
        // wifiList.size.
        if (p != itemCount - 1) {
            val wifiInfo = wifiList[p]
            holder.itemView.findViewById<TextView>(R.id.tvSSID).text = wifiInfo.ssid
            holder.itemView.findViewById<ImageView>(R.id.ivRSSI).setImageResource(RSSI_IMAGE[wifiInfo.rssiLevel])
        }
        holder.itemView.setOnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            // A click on the trailing row passes wifiList.size, so callers can tell it apart by
            // comparing with the list size.
            clickListener?.invoke(p)
        }
    }

    // The last item is the "other" entry, all items before it are scanned networks.
    override fun getItemViewType(position: Int) = if (position != itemCount - 1) WIFI_REAL else WIFI_OTHER

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.clickListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder.
     */
    companion object {
        const val WIFI_REAL = 0
        const val WIFI_OTHER = 1
    }

}
