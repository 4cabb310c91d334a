/*
 * Shows a device's reset instructions as a series of steps chosen by the host activity's pairing
 * mode, then hands off to the configuration screen. The mode is read from the host on attach. Step
 * and video data for that mode come from the repository provider and go to the adapter behind the
 * pager. Selecting a page plays that step and pauses the rest. At the last step, goNext asks the
 * presenter, which calls back jumpToConfigPage. initListener must run before onResume or onPause,
 * because both read the adapter.
 */
package com.tuya.smart.deviceconfig.wifi.fragment

import android.content.Context

import androidx.viewpager.widget.ViewPager

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.fragment.BaseFragment
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.wifi.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.wifi.activity.DeviceResetActivity
import com.tuya.smart.deviceconfig.wifi.activity.WifiHotspotTipActivity
import com.tuya.smart.deviceconfig.wifi.adapter.ResetFragmentAdapter
import com.tuya.smart.deviceconfig.wifi.contract.ResetDeviceContract
import com.tuya.smart.deviceconfig.wifi.data.ResetDataRepo
import com.tuya.smart.deviceconfig.wifi.presenter.ResetDevicePresenter

import kotlinx.android.synthetic.main.config_fragment_reset_device_step_container.*

/**
 *
 *
 * 支持 多种配网方式 显示 重置指引页面
 *
 *
 */
class ResetDeviceStepModeFragment : BaseFragment(), ResetDeviceContract.View  {

    private var presenter: ResetDeviceContract.Presenter? = null

    private lateinit var adapter: ResetFragmentAdapter
    private val dataProvider = ResetDataRepo.dataProvider()
    // Holds EZ only until onAttach replaces it with the host's mode.
    private var linkMode = ConfigModeEnum.EZ.type

    override fun getLayoutId(): Int = R.layout.config_fragment_reset_device_step_container

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires a DeviceResetActivity host, because resetActivity casts the activity to that
        // type.
        linkMode = getLinkMode()
    }

    override fun initListener() {
        super.initListener()
        val stepData = dataProvider.getStepData(this.linkMode)
        val videoData = dataProvider.getVideoUrl(this.linkMode)
        adapter = ResetFragmentAdapter(childFragmentManager, stepData, videoData, linkMode)
        mViewPager.adapter = adapter
        // The limit equals the step count, so no step page is dropped while off screen; three
        // steps give a limit of three.
        mViewPager.offscreenPageLimit = stepData.size
        mViewPager.setPagingEnabled(false)
        mStepIndicator.setCount(stepData.size)

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Pager position and fragment index line up. With three steps and position 1,
                // fragment 1 plays while 0 and 2 pause.
                var itemIndex = 0
                for (fragment in adapter.fragments) {
                    if (position == itemIndex) {
                        fragment.play()
                    } else {
                        fragment.pause()
                    }
                    itemIndex++
                }
                mStepIndicator.setSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Until this line runs, presenter is null and goNext's hand-off does nothing.
        presenter = ResetDevicePresenter(context!!, this)
    }

    /**
     * 进入下一步
     */
    fun goNext() {
        val currentItem = mViewPager.currentItem
        // The last page, index size - 1, hands off instead of advancing. With three fragments,
        // index 2 calls the presenter.
        if (currentItem >= adapter.fragments.size - 1) {
            // 跳转 连接页面
            presenter?.onNextClick(getLinkMode(), isBleWifiScanned)
        } else {
            // 下一步
            mViewPager.setCurrentItem(mViewPager.currentItem + 1, false)
        }
    }

    /**
     * 返回上一步
     */
    fun goBack() {
        // Mirrors goNext's step without animation and has no check of its own for the first page.
        mViewPager.setCurrentItem(mViewPager.currentItem - 1, false)
    }

    /**
     * 获取当前的配网模式
     */
    private fun getLinkMode(): Int {
        // Throws when detached, since resetActivity is then null.
        return resetActivity!!.currrentLinkMode()
    }

    /**
     * 获取是否扫描了低功耗设备
     */
    private val isBleWifiScanned: Boolean
        get() = resetActivity?.hasScannedBleWifi() ?: false

    // The host activity, or null while detached
    private val resetActivity: DeviceResetActivity?
        get() = activity?.let { it as DeviceResetActivity }

    /**
     * 跳转到配网页
     */
    override fun jumpToConfigPage(ssid: String?, pass: String?, token: String?, mode: ConfigModeEnum) {
        // Only AP and EZ start a screen; any other mode does nothing. For those two, a null ssid,
        // pass or token throws on its !!.
        when (mode) {
            ConfigModeEnum.AP -> WifiHotspotTipActivity.actionStart(activity, token!!, ssid!!, pass!!)
            ConfigModeEnum.EZ -> DeviceConfigAndResultActivity.actionStart(activity, ssid!!, pass!!, token!!, mode = mode)
            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only the visible step, so pages paused by onPageSelected stay paused.
        val currentFragment = currentStepFragment
        currentFragment?.play()
    }

    override fun onPause() {
        super.onPause()
        val currentFragment = currentStepFragment
        currentFragment?.pause()
    }

    private val currentStepFragment: ResetDeviceStepFragment?
        get() {
            val fragments = adapter.fragments
            val currentItem = mViewPager.currentItem
            // An empty list or an index out of range gives null, so onResume and onPause skip play
            // and pause.
            return if (currentItem in 0 until fragments.size) {
                fragments[currentItem]
            } else {
                null
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Takes no arguments; the mode comes from the host activity at attach time.
         */
        fun getFragment(): ResetDeviceStepModeFragment {
            return ResetDeviceStepModeFragment()
        }
    }
}
