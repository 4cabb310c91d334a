/*
 * Defines the two-way contract between the gateway sub-device search screen, which draws found
 * devices, and the presenter that drives the scan.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.search

import android.graphics.Rect

import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean

interface Contract {
    interface View {
        fun showScanResult(deviceScanConfigBean: DeviceScanConfigBean, targetRect: Rect?, count: Int)
    }

    interface Presenter {
        fun startScanGWSubDevice(gwId: String)

        fun stopScanGWSubDevice()
    }
}
