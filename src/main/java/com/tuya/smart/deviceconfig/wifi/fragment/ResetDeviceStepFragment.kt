/*
 * Shows one page of the step-by-step reset guide, built from arguments stored under the companion
 * keys and hosted inside ResetDeviceStepModeFragment. onAttach copies the step bean, its
 * first/last flags, the video URL and the link mode. initView then fills the title and media, and
 * on the last step it keeps Next disabled until the confirm box is checked. Back and Next clicks
 * go to the parent fragment, which owns navigation, and play and pause let it control the media.
 */
package com.tuya.smart.deviceconfig.wifi.fragment

import android.content.Context
import android.view.View

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.analysis.ConfigBury
import com.tuya.smart.deviceconfig.base.bean.LinkModeStepBean
import com.tuya.smart.deviceconfig.base.fragment.BaseFragment
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.wifi.activity.ConfigPlayVideoActivity
import com.tuya.smart.deviceconfig.wifi.data.ResetDataRepo

import kotlinx.android.synthetic.main.config_fragment_reset_device_step.*

/**
 *
 * Desc: 分步模式 step fragment
 *
 */
class ResetDeviceStepFragment : BaseFragment() {

    private var stepBean: LinkModeStepBean? = null
    private var isFirst = false
    private var isLast = false
    // onAttach overwrites this default whenever arguments exist; Bundle.getInt gives 0 if the key
    // is missing.
    private var linkMode = ConfigModeEnum.EZ.type
    private var videoUrl = ""

    // These are the argument keys a caller must use when creating this fragment.
    companion object{
        const val MODEL = "model"
        const val IS_FIRST = "isFirst"
        const val IS_LAST = "isLast"
        const val VIDEO_URL = "video_url"
        const val LINK_MODE = "link_mode"
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // Null when the key is absent, and initView then skips all step content.
            stepBean = it.getSerializable(MODEL) as LinkModeStepBean?
            isFirst = it.getBoolean(IS_FIRST)
            isLast = it.getBoolean(IS_LAST)
            videoUrl = it.getString(VIDEO_URL) ?: ""
            linkMode = it.getInt(LINK_MODE)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.config_fragment_reset_device_step
    }

    override fun initView() {
        super.initView()

        // Without a bean the title, media and confirm row keep their layout defaults, but the
        // listeners below are still set.
        stepBean?.let {

            tvDesc.text = it.title
            // Back is disabled on the first step.
            tvBack.isEnabled = !isFirst
            val playView = gifOrVideoPlayView
            // Null icon or video URLs are passed on as empty strings.
            playView.setSource(it.iconUrl ?: "", it.videoUrl ?: "")

            // On the last step Next starts disabled and is enabled only while the box is checked.
            // On other steps Next is always enabled and the confirm row is hidden.
            if (isLast) {
                tvNext.isEnabled = false
                llConfirm.visibility = View.VISIBLE

                tvConfirmDesc.setOnClickListener {
                    mCheckBox.setChecked(!mCheckBox.isChecked, true)
                }
                mCheckBox.setOnCheckedChangeListener { anim, isChecked ->
                    if (isChecked) {
                        tvNext.isEnabled = true
                    } else {
                        tvNext.isEnabled = false
                    }
                }
            } else {
                tvNext.isEnabled = true
                llConfirm.visibility = View.GONE
            }

            tvConfirmDesc.text = ResetDataRepo.dataProvider().getBtnText(linkMode)
        }

        // Throws ClassCastException unless the parent is ResetDeviceStepModeFragment.
        tvNext.setOnClickListener {
            (parentFragment as ResetDeviceStepModeFragment).goNext()
        }

        tvBack.setOnClickListener {
            (parentFragment as ResetDeviceStepModeFragment).goBack()
        }

        ivVideo.setOnClickListener {
            ConfigBury.SPECIAL_PROJECT_TWO.update("has_click_full_video" to true) // 特殊项目2
            // Uses the video URL from the arguments, not the bean's own video URL.
            ConfigPlayVideoActivity.actionStart(activity, videoUrl, tvDesc)
        }

    }

    // Does nothing when the view has not been created or is already destroyed.
    fun play() {
        gifOrVideoPlayView?.play()
    }

    fun pause() {
        gifOrVideoPlayView?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
