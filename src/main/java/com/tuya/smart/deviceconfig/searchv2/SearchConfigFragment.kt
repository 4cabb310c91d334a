/*
 * Binds the nearby-device search page to a SearchConfigPresenter that it creates once the view
 * exists. Taps on the three state buttons, the Wi-Fi tip, the gateway row and Next go to the
 * presenter. The presenter calls back through Contract.View to add found devices, rename them,
 * show dialogs and toggle views. Page and permission results are passed to the presenter, and
 * after a page result the state buttons are redrawn. The search starts at once when location is
 * usable; otherwise the location permission is requested first.
 */
package com.tuya.smart.deviceconfig.searchv2

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

/**
 * The search of nearby devices: the states it needs (location, Wi-Fi, Bluetooth; a tap fixes
 * one), the devices found around the middle, the Wi-Fi for Wi-Fi devices, the gateway for
 * sub-devices, and Next (pairs what was found).
 */
class SearchConfigFragment : Fragment(), Contract.View {
    /**
     * Set in onViewCreated, so every use, onDestroy included, assumes the view was created.
     */
    private lateinit var presenter: SearchConfigPresenter
    /**
     * Kept so the view callbacks can look up widgets by id or tag.
     */
    private lateinit var root: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.config_fragment_search_config, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gets the activity rather than a plain context, because PermissionPresenter asks for
        // permissions only when its context is an Activity.
        presenter = SearchConfigPresenter(requireActivity(), this)
        // A usable location (permission and system location both on) opens the location settings;
        // otherwise the permission is requested.
        click(R.id.tv_search_location) { if (presenter.isLocationAvailable()) presenter.openLocationSettingPage() else presenter.requestLocationPermission() }
        click(R.id.tv_search_wifi) { presenter.openWifiSettingPage() }
        // Starts the system's enable-Bluetooth request, whose result comes back through
        // onActivityResult.
        click(R.id.tv_search_bluetooth) { presenter.requestBluetoothPermission() }
        click(R.id.tv_search_wifi_tip) { presenter.openWifiChoosePage() }
        click(R.id.ll_search_gateway) { presenter.chooseGateway() }
        click(R.id.btn_search_next) { presenter.finishSearch() }
        // Draws the state buttons before the search begins, so they match the phone from the
        // start.
        presenter.resetSmartButtonsAndSearchButton()
        // Without usable location the search waits; PermissionPresenter starts it when the
        // permission result comes back granted.
        if (presenter.isLocationAvailable()) presenter.startSearch() else presenter.requestLocationPermission()
    }

    /**
     * Each listener reports the tap to ViewTrackerAgent before running the action.
     */
    private fun click(id: Int, action: () -> Unit) {
        root.findViewById<View>(id).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            action()
        }
    }

    /**
     * The presenter handles the result first, then the state buttons are redrawn, since a settings
     * or Bluetooth page may have changed location, Wi-Fi or Bluetooth.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
        presenter.resetSmartButtonsAndSearchButton()
    }

    /**
     * No super call: the presenter alone handles the result.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The search is stopped before the presenter is torn down, and both happen before
     * super.onDestroy.
     */
    override fun onDestroy() {
        presenter.stopSearch()
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showLoading() {
        ProgressUtils.showLoadingViewFullPage(context)
    }

    override fun hideLoading() {
        ProgressUtils.hideLoadingViewFullPage()
    }

    /**
     * Each found device becomes an item in the FrameLayout, sized and placed by rect: for Rect(40,
     * 100, 200, 260) the item is 160 by 160 with a 40 left and a 100 top margin. The tag holds the
     * config id that updateDeviceName looks up, and Next is shown once anything is found.
     */
    override fun notifyFindNewDevice(rect: Rect, bean: DeviceScanConfigBean) {
        val found = root.findViewById<FrameLayout>(R.id.fl_search_found)
        val item = View.inflate(context, R.layout.config_item_free_device, null)
        item.tag = bean.deviceConfigId
        item.findViewById<TextView>(R.id.tv_config_scan_name).text = bean.deviceConfigName
        // An empty icon keeps the layout's default image.
        if (!TextUtils.isEmpty(bean.deviceConfigIcon)) {
            item.findViewById<SimpleDraweeView>(R.id.config_scan_img).setImageURI(Uri.parse(bean.deviceConfigIcon))
        }
        found.addView(item, FrameLayout.LayoutParams(rect.width(), rect.height()).apply {
            leftMargin = rect.left
            topMargin = rect.top
        })
        root.findViewById<View>(R.id.btn_search_next).visibility = View.VISIBLE
    }

    /**
     * Looks the item up by its tag; an unknown id changes nothing, because both lookups are
     * null-safe.
     */
    override fun updateDeviceName(id: String, name: String) {
        root.findViewWithTag<View>(id)?.findViewById<TextView>(R.id.tv_config_scan_name)?.text = name
    }

    override fun showConfigWifiTip() {
        root.findViewById<View>(R.id.tv_search_wifi_tip).visibility = View.VISIBLE
    }

    /**
     * The tip shows only while the Wi-Fi is not configured.
     */
    override fun updateWifiConfig(configured: Boolean) {
        root.findViewById<View>(R.id.tv_search_wifi_tip).visibility = if (configured) View.GONE else View.VISIBLE
    }

    /**
     * Confirm restarts the whole search; cancel only closes the dialog.
     */
    override fun showScanTimeoutDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, getString(R.string.ty_mesh_ble_discover_noconnect), "",
            getString(R.string.ty_add_device_again), getString(R.string.cancel), object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    presenter.startSearch()
                }

                override fun onCancelClick() {
                }
            })
    }

    override fun showConfigFailDialog(type: Int) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, getString(R.string.ty_ez_status_failed), "",
            getString(R.string.ty_ez_help), getString(R.string.ty_ez_status_failed_know), object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    // Type 2 or 4 opens the MESH_FOUR help and any other type the NETWORK help;
                    // for example, type 3 gives NETWORK.
                    presenter.openHelpWebPage(if (type == 2 || type == 4) SearchConfigPresenter.MESH_FOUR else SearchConfigPresenter.NETWORK)
                }

                override fun onCancelClick() {
                }
            })
    }

    override fun hideChooseGateway() {
        root.findViewById<View>(R.id.ll_search_gateway).visibility = View.GONE
    }

    /**
     * The row is shown even for a null name, which leaves the label empty.
     */
    override fun showSelectedGateway(name: String?) {
        root.findViewById<View>(R.id.ll_search_gateway).visibility = View.VISIBLE
        root.findViewById<TextView>(R.id.tv_search_gateway_name).text = name
    }

    override fun resetSmartButtonsAndSearchButton(location: Boolean, wifi: Boolean, bluetooth: Boolean) {
        root.findViewById<View>(R.id.tv_search_location).isSelected = location
        root.findViewById<View>(R.id.tv_search_wifi).isSelected = wifi
        root.findViewById<View>(R.id.tv_search_bluetooth).isSelected = bluetooth
    }
}
