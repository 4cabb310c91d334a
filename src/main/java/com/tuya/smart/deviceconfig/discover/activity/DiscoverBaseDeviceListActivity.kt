/*
 * Abstract screen that lists discovered devices and leaves the data source and the add action to
 * subclasses. A subclass calls showDeviceList once the layout exists; it builds an adapter from
 * getListData and sends each row's add-button tap to onItemClick. The cancel button and a panel
 * close event both finish the screen.
 */
package com.tuya.smart.deviceconfig.discover.activity

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.global.getString
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImpl
import com.tuyasmart.stencil.event.PageCloseEvent
import kotlinx.android.synthetic.main.config_activity_discover_list.*
import unnamed.PanelCloseEvent

/**
 * @suppress
 * @description: 设备列表
 */
internal abstract class DiscoverBaseDeviceListActivity: DefaultBaseActivityImpl(), PageCloseEvent {
    @LayoutRes
    override fun getLayoutId(): Int = R.layout.config_activity_discover_list

    fun showDeviceList(){
        // Each call replaces the layout manager and the adapter, so the list shows getListData as
        // it is at the time of the call, and calling again refreshes it.
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = DeviceListAdapter(getListData()).apply {
            // The listener is registered right after the adapter is built, before any layout pass
            // binds rows.
            setOnItemClickListener {
                onItemClick(it)
            }
        }
    }

    abstract fun getListData(): List<DiscoverDataBean>

    abstract fun onItemClick(discoverDataBean: DiscoverDataBean)

    public override fun bindListeners() {
        tvCancel.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            finish()
        }
    }

    /**
     * Finishes this screen for any delivered panel close event; the event's contents are not
     * checked.
     */
    override fun onEvent(panelCloseEvent: PanelCloseEvent) {
        finish()
    }

    /**
     * Adapter over a fixed list; only the add button in each row fires the listener, not the whole
     * row.
     */
    class DeviceListAdapter(val beans: List<DiscoverDataBean>): RecyclerView.Adapter<DeviceListAdapter.ViewHolder>(){
        private var listener : ((DiscoverDataBean) -> Unit)? = null

        fun setOnItemClickListener(listener: ((DiscoverDataBean) -> Unit)?) {
            this.listener = listener
        }

        class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.config_activity_discover_list_item, viewGroup, false)
            )
        }

        /**
         * Views are looked up by id on every bind and the click listener is replaced each time, so
         * a recycled holder reports the bean at its current position.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val b = beans[position]
            // A missing icon URL falls back to the default Bluetooth icon, and a missing name
            // falls back to the generic new-device text.
            if (!TextUtils.isEmpty(b.deviceIcon)) {
                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).setImageURI(Uri.parse(b.deviceIcon))
            } else {
                holder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).setImageResource(R.drawable.config_popup_default_ble_icon)
            }
            if (TextUtils.isEmpty(b.deviceName)) {
                holder.itemView.findViewById<TextView>(R.id.tvName).text = getString(R.string.config_new_device)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvName).text = b.deviceName
            }
            holder.itemView.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
                ViewTrackerAgent.onClick(it)
                listener?.invoke(b)
            }
        }

        override fun getItemCount(): Int {
            return beans.size
        }
    }
}
