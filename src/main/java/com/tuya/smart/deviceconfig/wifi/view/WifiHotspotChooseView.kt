/*
 * Shows nearby Wi-Fi scan results as a vertical list and reports which one the user picks. Results
 * arrive two ways: Wifi pushes them through wifiCallback, and populate pulls them with
 * Wifi.scanResult(). Both paths end in updateScanResults, which refills scanResults, refreshes the
 * adapter and reports the count. Sort type and filter are kept here as well as handed to Wifi, so
 * they can be pushed again each time the window becomes visible, before results are pulled. The
 * callback is registered in every constructor and again on attach, and removed on detach.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.deviceconfig.wifi.adapter.WifiHotspotChooseAdapter
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.deviceconfig.wifi.utils.WifiScanResult
import com.tuya.smart.deviceconfig.wifi.utils.WifiSortType

class WifiHotspotChooseView : RecyclerView {

    /**
     * Receives the chosen scan result, or null when the user taps the final row, which opens Wi-Fi
     * settings.
     */
    private var onItemClickListener: ((WifiScanResult?) -> Unit)? = null

    private var onItemCountChangeListener: ((Int) -> Unit)? = null

    private var sortType: WifiSortType? = null
    private var filter: ((WifiScanResult) -> Boolean)? = null

    /**
     * Refilled in place by updateScanResults; click positions below the last row are read from
     * this list.
     */
    private val scanResults = arrayListOf<WifiScanResult>()

    private val wifiCallback = object : Wifi.WifiCallback {
        override fun onUpdateScanResult(scanResults: Collection<WifiScanResult>) {
            updateScanResults(scanResults)
        }
    }

    constructor(context: Context) : super(context) {
        layoutManager = LinearLayoutManager(context)
        adapter = WifiHotspotChooseAdapter(scanResults).apply {
            setOnItemClickListener {
                // The last adapter position is handled as the settings row. If the adapter reports
                // one row more than scanResults holds, say 3 results and itemCount 4, positions 0
                // to 2 pass a result and position 3 opens settings and passes null.
                if(it<this@WifiHotspotChooseView.adapter!!.itemCount-1){
                    onItemClickListener?.invoke(scanResults.get(it))
                }else{
                    Wifi.openWifiSetting()
                    onItemClickListener?.invoke(null)
                }
            }
        }
        setHasFixedSize(true)
        Wifi.addWifiCallback(wifiCallback)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutManager = LinearLayoutManager(context)
        adapter = WifiHotspotChooseAdapter(scanResults).apply {
            setOnItemClickListener {
                if(it<this@WifiHotspotChooseView.adapter!!.itemCount-1){
                    onItemClickListener?.invoke(scanResults.get(it))
                }else{
                    Wifi.openWifiSetting()
                    onItemClickListener?.invoke(null)
                }

            }
        }
        setHasFixedSize(true)
        Wifi.addWifiCallback(wifiCallback)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        layoutManager = LinearLayoutManager(context)
        adapter = WifiHotspotChooseAdapter(scanResults).apply {
            setOnItemClickListener {
                if(it<this@WifiHotspotChooseView.adapter!!.itemCount-1){
                    onItemClickListener?.invoke(scanResults.get(it))
                }else{
                    Wifi.openWifiSetting()
                    onItemClickListener?.invoke(null)
                }
            }
        }
        setHasFixedSize(true)
        Wifi.addWifiCallback(wifiCallback)

    }

    /**
     * Only the VISIBLE case does anything. The stored sort and filter are applied before populate
     * so the pulled list already reflects them, and an unset one leaves Wifi's current setting as
     * it is.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            sortType?.let {
                Wifi.setSortType(it)
            }
            filter?.let {
                Wifi.setFilter(it)
            }
            populate()
        }
    }

    /**
     * Stored so it can be applied again when the window next becomes visible, and applied to Wifi
     * right away.
     */
    fun setSortType(sortType: WifiSortType) {
        this.sortType = sortType
        Wifi.setSortType(sortType)
    }

    /**
     * Kept for the same re-application in onWindowVisibilityChanged; the predicate decides which
     * scan results Wifi keeps.
     */
    fun setFilter(filter: (WifiScanResult) -> Boolean) {
        this.filter = filter
        Wifi.setFilter(filter)
    }

    fun populate() {
        val data = Wifi.scanResult()
        updateScanResults(data)
    }

    fun setOnItemClickListener(listener: (WifiScanResult?) -> Unit) {
        this.onItemClickListener = listener
    }

    fun setOnItemCountChangeListener(listener: (Int) -> Unit) {
        this.onItemCountChangeListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removed first so the registration from the constructors is not added twice.
        Wifi.removeWifiCallback(wifiCallback)
        Wifi.addWifiCallback(wifiCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with addWifiCallback in the constructors and onAttachedToWindow so scan updates
        // stop reaching a detached view.
        Wifi.removeWifiCallback(wifiCallback)
    }

    /**
     * Reports data.size, the number of scan results, not the adapter's itemCount, which the click
     * handler treats as having a trailing settings row.
     */
    private fun updateScanResults(data: Collection<WifiScanResult>) {
        scanResults.clear()
        scanResults.addAll(data)
        adapter?.notifyDataSetChanged()
        onItemCountChangeListener?.invoke(data.size)
    }
}
