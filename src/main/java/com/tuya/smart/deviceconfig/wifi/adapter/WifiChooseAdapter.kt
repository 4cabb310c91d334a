/*
 * Lists scanned Wi-Fi networks, showing each one's SSID, frequency text, a signal icon and a lock
 * icon unless the network is open. The signal icon is picked from RSSI_IMAGE by the scan result's
 * level. Row clicks are logged through ViewTrackerAgent and reported by position to the single
 * listener from setOnClickListener. WifiHotspotChooseAdapter reuses this class's ViewHolder.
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

/**
 * @description wifi choose adapter.
 */

class WifiChooseAdapter(private val wifiList: List<WifiScanResult>) :
    RecyclerView.Adapter<WifiChooseAdapter.ViewHolder>() {

    /**
     * Null until setOnClickListener is called; clicks are then only tracked.
     */
    private var clickListener: ((Int) -> Unit)? = null

    override fun getItemCount() = wifiList.size

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(container.context)
                .inflate(R.layout.config_wifi_item_wifi_choose, container, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val wifiInfo = wifiList[i]
        holder.itemView.findViewById<TextView>(R.id.tvSSID).text = wifiInfo.ssid
        holder.itemView.findViewById<TextView>(R.id.tvFreq).text = wifiInfo.frequency
        // rssiLevel is used directly as an index into RSSI_IMAGE, so it must lie within that
        // array's bounds.
        holder.itemView.findViewById<ImageView>(R.id.ivRSSI)
            .setImageResource(RSSI_IMAGE[wifiInfo.rssiLevel])
        holder.itemView.findViewById<ImageView>(R.id.ivLock).visibility =
            if (wifiInfo.isOpenWifi()) View.INVISIBLE else View.VISIBLE
        holder.itemView.setOnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            clickListener?.invoke(i)
        }
    }

    fun setOnClickListener(listener: (position: Int) -> Unit) {
        this.clickListener = listener
    }

    /**
     * Holds no view references; each bind looks its views up again with findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
