/*
 * Supplies a two-page pager: page 0 is the configuration progress fragment and page 1 the
 * bind-success fragment, both built from the same optional bundle.
 */
package com.tuya.smart.deviceconfig.wifi.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tuya.smart.deviceconfig.wifi.fragment.ConfigProgressFragment
import com.tuya.smart.deviceconfig.wifi.fragment.DeviceWifiBindSuccessFragment
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @description wifi config progress and result adapter.
 */

class ProgressAndResultAdapter(
    fragmentManager: FragmentManager,
    val bundle: Bundle?
) :
    FragmentPagerAdapter(fragmentManager) {

    /**
     * Fixed at two; getItem treats any position other than 0 as the success page.
     */
    override fun getCount() = 2

    override fun getItem(position: Int): Fragment = if (position == 0) {
        ConfigProgressFragment.getFragment(bundle)
    } else {
        DeviceWifiBindSuccessFragment.getFragment(bundle)
    }

}
