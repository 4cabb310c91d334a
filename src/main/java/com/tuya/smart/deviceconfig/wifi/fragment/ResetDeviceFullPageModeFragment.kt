/*
 * Shows the one-page reset instructions for the link mode chosen by the host DeviceResetActivity,
 * and asks the user to confirm the device is reset before going on. initData reads the
 * description, icon URL, step availability and video availability from the data provider. initView
 * then builds the description text, starts the animated icon and creates the presenter, and
 * initListener wires the controls. initView relies on the fields initData fills; if they are
 * unset, it shows empty text and hides the video button. Next follows the checkbox, and its click
 * passes the link mode and BLE scan flag to the presenter, which calls back jumpToConfigPage.
 */
package com.tuya.smart.deviceconfig.wifi.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.analysis.ConfigBury
import com.tuya.smart.deviceconfig.base.extension.dp2px
import com.tuya.smart.deviceconfig.base.extension.setTextColorByResource
import com.tuya.smart.deviceconfig.base.fragment.BaseFragment
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity
import com.tuya.smart.deviceconfig.wifi.activity.ConfigPlayVideoActivity
import com.tuya.smart.deviceconfig.wifi.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.wifi.activity.DeviceResetActivity
import com.tuya.smart.deviceconfig.wifi.activity.WifiHotspotTipActivity
import com.tuya.smart.deviceconfig.wifi.contract.ResetDeviceContract
import com.tuya.smart.deviceconfig.wifi.data.NetworkResetDataProvider
import com.tuya.smart.deviceconfig.wifi.data.ResetDataRepo
import com.tuya.smart.deviceconfig.wifi.presenter.ResetDevicePresenter

import kotlinx.android.synthetic.main.config_fragment_reset_device_full_page.*

class ResetDeviceFullPageModeFragment : BaseFragment(), ResetDeviceContract.View {
    private var presenter: ResetDevicePresenter? = null
    // True when the provider has step data for the mode. It decides whether the switch link opens
    // step mode or a web page, and it also sets that link's label.
    private var hasStepData = false
    private var hasVideo = false

    private val dataProvider: NetworkResetDataProvider = ResetDataRepo.dataProvider()

    private var fullDesc = ""
    private var fullIconUrl = ""

    override fun getLayoutId() = R.layout.config_fragment_reset_device_full_page

    companion object {
        fun getFragment(): ResetDeviceFullPageModeFragment {
            return ResetDeviceFullPageModeFragment()
        }
    }

    // With no attached activity the fields keep their defaults: empty text and icon, no step data
    // and no video.
    override fun initData() {
        getResetActivity()?.let {
            val mode = it.currrentLinkMode()
            fullDesc = dataProvider.getFullDesc(mode)
            fullIconUrl = dataProvider.getFullIconUrl(mode)
            hasStepData = !dataProvider.getStepData(mode).isEmpty()
            hasVideo = dataProvider.getVideoUrl(mode).isNotEmpty()
        }
    }

    override fun initListener() {
        tvSwitchStep.setOnClickListener {
                // With step data the host activity switches to step mode. Without it, the
                // provider's old H5 page for the current mode opens in a web view.
                if (hasStepData) {
                    switchStep()
                } else {
                    // 打开分步配网页
                    val url: String = dataProvider.getOldH5Url(getLinkMode())
                    openWebView(url)
                }
        }
        ivSwitchStep.setOnClickListener {
                switchStep()
        }
        // The Next button is enabled only while the box is checked. Tapping the confirm text below
        // toggles the box, so the text acts as part of it.
        checkbox.setOnCheckedChangeListener { _, _ ->
            updateNextButton()
        }
        tvConfirmDesc.setOnClickListener {
            checkbox.setChecked(!checkbox.isChecked, true)
        }
        ivVideo.setOnClickListener {
            ConfigBury.SPECIAL_PROJECT_TWO.update("has_click_full_video" to true) // 特殊项目2
            // The video URL is read again from the provider here. The !! throws if the fragment
            // has no activity.
            ConfigPlayVideoActivity.actionStart(activity, dataProvider.getVideoUrl(getResetActivity()!!.currrentLinkMode()), gifPlayView)
        }
        tvNext.setOnClickListener {
            // The presenter is null until initView runs, so taps before then do nothing.
            presenter?.onNextClick(getLinkMode(), isBleWifiScanned())
        }

    }

    override fun initView() {

        // The description view is built in code and appended to llStep with an 8 dp top margin.
        val tvDesc = AppCompatTextView(context!!)
        tvDesc.textSize = 14F
        tvDesc.text = fullDesc
        tvDesc.setTextColorByResource(R.color.config_495054)
        tvDesc.setLineSpacing(6F, 1F)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = 8.dp2px(context!!)
        llStep.addView(tvDesc, layoutParams)

        gifPlayView.setSource(fullIconUrl)
        gifPlayView.play()
        presenter = ResetDevicePresenter(context!!, this)

        if (!hasVideo) {
            ivVideo.visibility = View.GONE
        }

        // Without step data the label becomes the help text, to match the web page fallback in the
        // click listener.
        if (!hasStepData) {
            tvSwitchStep.text = getString(R.string.ty_activator_reset_device_help)
        }

        tvConfirmDesc.text = dataProvider.getBtnText(getLinkMode())

    }


    private fun updateNextButton() {
        tvNext.isEnabled = checkbox.isChecked
    }

    // AP opens the hotspot tip screen and EZ opens the config-and-result screen; other modes are
    // ignored. For AP and EZ, a null ssid, pass or token throws.
    override fun jumpToConfigPage(ssid: String?, pass: String?, token: String?, mode: ConfigModeEnum) {
        when (mode) {
            ConfigModeEnum.AP -> {
                WifiHotspotTipActivity.actionStart(activity, token!!, ssid!!, pass!!)
            }
            ConfigModeEnum.EZ -> {
                DeviceConfigAndResultActivity.actionStart(activity, ssid!!, pass!!, token!!, mode = mode)
            }
            else -> {}
        }

    }

    private fun isBleWifiScanned(): Boolean {
        // Returns false when no activity is attached.
        return getResetActivity()?.hasScannedBleWifi() ?: false
    }

    private fun switchStep() {
        getResetActivity()?.switchToStep()
    }

    private fun getLinkMode(): Int {
        // Throws when no activity is attached.
        return getResetActivity()!!.currrentLinkMode()
    }

    private fun getResetActivity(): DeviceResetActivity? {
        // Returns null when detached, and throws ClassCastException if the host is another
        // activity type.
        return activity as DeviceResetActivity?
    }

    private fun openWebView(url: String) {
        activity?.let {
            val intent = Intent(it, ConfigDeviceWebViewActivity::class.java)
            // These are the extras keys ConfigDeviceWebViewActivity reads, with the page address
            // under "Uri".
            intent.putExtra("Login", false)
            intent.putExtra("Refresh", true)
            intent.putExtra("Toolbar", true)
            intent.putExtra("Uri", url)
            it.startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
