/*
 * Hosts the Bluetooth + Wi-Fi pairing of one device in a single fragment container. loadData
 * builds the presenter from the UUID extra, or an empty string when that extra is absent, and the
 * presenter swaps pages in through replaceFragment. onConfigResult sets RESULT_OK or
 * RESULT_CANCELED with the device id, name and uuid and then closes. The opener reads these in
 * onActivityResult under the request code it passed to actionStart.
 */
package com.tuya.smart.deviceconfig.searchv2.blewifi

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.searchv2.SearchConfigPresenter
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImplWithPresenter
import unnamed.BaseFragment

/**
 * Pairs one found Bluetooth + Wi-Fi device (its uuid): the Wi-Fi form, then the run; the result
 * (device id and name, or the failure) goes back to the page that opened it.
 */
class SearchBleWifiConfigActivity : DefaultBaseActivityImplWithPresenter<SearchBleWifiConfigPresenter>(), Contract.View {

    override fun getLayoutId(): Int = R.layout.config_activity_fragment_host

    override fun setupToolbar() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.config_add_device)
    }

    override fun loadData() {
        presenter = SearchBleWifiConfigPresenter(this, intent.getStringExtra(SearchConfigPresenter.UUID) ?: "")
    }

    override fun replaceFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets a swap that comes after the state is saved go through
        // instead of throwing; such a swap can be lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.fl_config_content, fragment).commitAllowingStateLoss()
    }

    override fun onConfigResult(success: Boolean, devId: String?, deviceName: String?, uuid: String) {
        // The extras are set for both outcomes, so a failure still carries the uuid.
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED, Intent().apply {
            putExtra(SearchConfigPresenter.KEY_DEVICE_ID, devId)
            putExtra(SearchConfigPresenter.KEY_DEVICE_NAME, deviceName)
            putExtra(SearchConfigPresenter.UUID, uuid)
        })
        finish()
    }

    override fun onBackPressed() {
        val current = supportFragmentManager.findFragmentById(R.id.fl_config_content) as? BaseFragment
        // A fragment whose onBackDown returns false keeps the activity open; with no BaseFragment
        // shown, back works as usual.
        if (current == null || current.onBackDown()) super.onBackPressed()
    }

    companion object {
        fun actionStart(activity: Activity, requestCode: Int, uuid: String?) {
            activity.startActivityForResult(Intent(activity, SearchBleWifiConfigActivity::class.java)
                .putExtra(SearchConfigPresenter.UUID, uuid), requestCode)
        }
    }
}
