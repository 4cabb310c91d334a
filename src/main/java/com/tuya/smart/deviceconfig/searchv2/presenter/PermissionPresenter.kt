/*
 * Answers the search's checks on location, Wi-Fi and Bluetooth and asks the phone for what is
 * missing. Each check reads the live state on every call, and resetSmartButtonsAndSearchButton
 * pushes all three to the page. A location request returns through onRequestPermissionsResult; on
 * a grant it redraws the states and has the host start the search. The Bluetooth request goes out
 * through the view as a page started for a result.
 */
package com.tuya.smart.deviceconfig.searchv2.presenter

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.deviceconfig.searchv2.SearchConfigPresenter
import com.tuya.smart.deviceconfig.utils.NetUtil
import com.tuya.smart.deviceconfig.utils.PermissionUtil

/**
 * What the search needs from the phone: location (the Wi-Fi name, the Bluetooth scan), Wi-Fi and
 * Bluetooth. The page shows each state; the search restarts once location is granted.
 */
class PermissionPresenter(mContext: Context, mView: Contract.View, mHost: Contract.HostPresenter) :
    Contract.SubPresenter(mContext, mView, mHost), Contract.PermissionPresenter {

    override fun requestLocationPermission() {
        (mContext as? Activity)?.let {
            ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                SearchConfigPresenter.REQUEST_PERMISSION_LOCATION)
        }
    }

    override fun requestBluetoothPermission() {
        mView.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), SearchConfigPresenter.REQUEST_OPEN_BLUETOOTH)
    }

    override fun resetSmartButtonsAndSearchButton() {
        mView.resetSmartButtonsAndSearchButton(isLocationAvailable(), isWifiConnected(), isBluetoothAvailable())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first grant result is read, since one permission is asked for; an empty array,
        // as from a cancelled request, or a denial changes nothing.
        if (requestCode == SearchConfigPresenter.REQUEST_PERMISSION_LOCATION
            && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            resetSmartButtonsAndSearchButton()
            mHost.startSearch()
        }
    }

    /**
     * True only when the fine-location permission is granted and system location is on.
     */
    override fun isLocationAvailable(): Boolean =
        PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, mContext)
                && PermissionUtil.checkSystemGPSLocation(mContext)

    override fun isWifiConnected(): Boolean = NetUtil.isWifiConnected(mContext)

    /**
     * A phone without Bluetooth has no default adapter, so null counts as off.
     */
    override fun isBluetoothAvailable(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
}
