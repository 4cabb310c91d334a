/*
 * Shows the progress screen for configuring a device over Wi-Fi and turns the presenter's
 * callbacks into UI changes. initPresenter reads the connection values from the arguments and
 * starts configuration. The presenter then reports the percentage, advances the step group with an
 * animated swap of the top image, or opens a failure page. Steps two and three, and the first tip
 * animation, are delayed through the fragment's view. A single-thread executor loops the two tip
 * texts until onDestroy stops the presenter and shuts the executor down.
 */
package com.tuya.smart.deviceconfig.wifi.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.analysis.ConfigBury
import com.tuya.smart.deviceconfig.base.extension.res2Color
import com.tuya.smart.deviceconfig.base.fragment.BaseFragmentWithPresenter
import com.tuya.smart.deviceconfig.bluetooth.activity.BleWifiOrAPConfigFailureActivity
import com.tuya.smart.deviceconfig.bluetooth.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity
import com.tuya.smart.deviceconfig.searchv2.util.runOnUiThread
import com.tuya.smart.deviceconfig.wifi.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.wifi.contract.ConfigProgressContract
import com.tuya.smart.deviceconfig.wifi.presenter.ConfigProgressPresenter
import com.tuya.smart.deviceconfig.wifi.view.StepGroup
import com.tuya.smart.sdk.TuyaSdk
import kotlinx.android.synthetic.main.config_fragment_progress.*
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ConfigProgressFragment : BaseFragmentWithPresenter<ConfigProgressPresenter>(), ConfigProgressContract.View {

    companion object {
        const val WIFI_CONFIG_SSID = "wifi_ssid"
        const val WIFI_CONFIG_PASS = "wifi_pass"
        const val WIFI_CONFIG_TOKEN = "config_token"
        const val WIFI_CONFIG_UUID = "config_uuid"
        const val WIFI_CONFIG_MODE = "config_mode"
        const val STEP_ONE = 1
        const val STEP_TWO = 3
        const val STEP_THREE = 5
        const val ANIMATION_DURATION = 250L
        /**
         * Used in three ways: as the 3000 ms wait before the first tip swap, as the 2750 ms pause
         * between swaps (3000 - 250), and divided to delay step two by 1000 ms and step three by
         * 1500 ms.
         */
        const val ANIMATION_DELAY = 3000L

        const val MAIN_PIC_ANIM_DISTANCE = 50f
        const val MAIN_PIC_ANIM_DURATION = 250L
        /**
         * setupViews hands these three entries to stepGroup.
         */
        val stepData = arrayListOf<StepGroup.StepData>(
            StepGroup.StepData(R.drawable.config_progress_step2, R.string.config_progress_step1),
            StepGroup.StepData(R.drawable.config_progress_step2, R.string.config_progress_step2),
            StepGroup.StepData(R.drawable.config_progress_step3, R.string.config_progress_step3)
        )
        /**
         * Resolved once, when the companion object is first initialised, so
         * TuyaSdk.getApplication() must already return the application by then.
         */
        val mainColor: Int = R.color.config_F0F0F0.res2Color(TuyaSdk.getApplication())

        /**
         * The bundle becomes the fragment's arguments, which initPresenter reads using the keys
         * above.
         */
        fun getFragment(bundle: Bundle?): ConfigProgressFragment {
            val fragment = ConfigProgressFragment()
            fragment.arguments = bundle
            return fragment
        }

    }


    /**
     * One worker thread, so tip loop passes run strictly one after another. With an unbounded
     * queue, rejection only happens after shutdown, and DiscardOldestPolicy then drops the task
     * quietly instead of throwing.
     */
    private val executor = ThreadPoolExecutor(
        1, 1, 0L, TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(), Executors.defaultThreadFactory(), ThreadPoolExecutor.DiscardOldestPolicy()
    )

    override fun getLayoutId(): Int {
        return R.layout.config_fragment_progress
    }

    override fun initPresenter() {
        // context!! throws if the fragment is not attached when this runs.
        val presenter = ConfigProgressPresenter(context!!, this)
        val bundle = arguments
        if (bundle != null) {
            val ssid = bundle.getString(WIFI_CONFIG_SSID)
            val pass = bundle.getString(WIFI_CONFIG_PASS)
            val token = bundle.getString(WIFI_CONFIG_TOKEN)
            val uuid = bundle.getString(WIFI_CONFIG_UUID)
            // When a bundle is given, it must contain the mode, because a null result fails this
            // cast to a non-null type.
            val configMode = bundle.getSerializable(WIFI_CONFIG_MODE) as ConfigModeEnum

            // ssid and token must be non-empty, and pass only non-null, so an empty password is
            // allowed; uuid may be null. Otherwise the presenter is still set below but
            // configuration never starts.
            if (!ssid.isNullOrEmpty() && !token.isNullOrEmpty() && pass != null) {
                presenter.startConfig(ssid, pass, token, uuid, configMode)
            }
        }

        setPresenter(presenter)
    }

    override fun setupViews() {
        postDelayedTask({ startDescAnimation() }, ANIMATION_DELAY)
        mainImage.setImageAndStart(R.drawable.config_progress_image_top1)
        stepGroup.setStepData(stepData)
    }

    override fun updateProgress(progress: Long) {
        tvProgress?.let {
            // For example, progress 42 shows "42%". The safe call skips the update once the view
            // is gone.
            it.text = "$progress%"
        }
    }

    override fun jumpToEZFailurePage(apUrl: String?, ezUrl: String?) {
        // Type 1 marks the EZ failure and type 0 the AP failure; note that actionStart takes ezUrl
        // before apUrl.
        showFailurePage(1, apUrl, ezUrl)
    }

    override fun jumpToAPFailurePage(apUrl: String?, ezUrl: String?) {
        showFailurePage(0, apUrl, ezUrl)
    }

    override fun updateToStepOne() {
        // Step one changes at once, while steps two and three wait 1000 ms and 1500 ms.
        setStep(STEP_ONE)
        startMainPicAnimation(R.drawable.config_progress_image_top2)
    }

    override fun updateToStepTwo() {
        postDelayedTask({
            setStep(STEP_TWO)
            startMainPicAnimation(R.drawable.config_progress_image_top3)
        }, ANIMATION_DELAY / 3)
    }

    override fun updateToStepThree() {
        postDelayedTask({
            setStep(STEP_THREE)
            startMainPicAnimation(R.drawable.config_progress_image_top3)
            (activity as? DeviceConfigAndResultActivity)?.switchToResult()
        }, ANIMATION_DELAY / 2)
    }


    override fun jumpToBleWifiNoRouterPage(errorCode: BleWifiOrAPErrorCode) {
        BleWifiOrAPConfigFailureActivity.actionStart(
            context,
            BleWifiOrAPConfigFailureActivity.BleWifiErrorPagerType.NOT_FOUND_ROUTER,
            errorCode
        )
    }

    override fun jumpToBleWifiOtherPage(errorCode: BleWifiOrAPErrorCode) {
        BleWifiOrAPConfigFailureActivity.actionStart(
            context,
            BleWifiOrAPConfigFailureActivity.BleWifiErrorPagerType.OTHER,
            errorCode
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.stopConfig()
        // shutdownNow interrupts the tip worker, so its sleep or await throws and the empty catch
        // ends the loop.
        executor.shutdownNow()
    }


    private fun showFailurePage(type: Int, apUrl: String?, ezUrl: String?) {
        // Records the failure result before the failure activity is launched.
        ConfigBury.SPECIAL_PROJECT_TWO.update("config_result" to "failure")
        ConfigFailureActivity.actionStart(activity, type, ezUrl, apUrl)
    }

    private fun startMainPicAnimation(src: Int) {
        // Delayed tasks can fire after the view is destroyed, when mainImage is null.
        mainImage?.let { img ->
            val animate = img.animate()
            // Stops any swap still running so that quick step changes do not overlap.
            animate.cancel()

            //第一段动画
            animate.translationY(-img.height / 2f)
            animate.alpha(0f)
            animate.setDuration(MAIN_PIC_ANIM_DURATION)
            animate.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    //切换图片
                    img.translationY = MAIN_PIC_ANIM_DISTANCE / 2
                    // View.animate() returns the same animator each time, so the listener must be
                    // cleared here. Otherwise the fade-in's end would run this block again.
                    img.animate().setListener(null)
                    val animateIn = img.animate()
                    img.setImageAndStart(src)
                    animateIn.setDuration(MAIN_PIC_ANIM_DURATION)
                    animateIn.translationY(0f)
                    animateIn.alpha(1f)
                    animateIn.start()
                }
            })
            animate.start()
        }
    }

    private fun setStep(step: Int) {
        stepGroup?.setCurrentStep(step)
    }

    private fun startDescAnimation() {
        //描述动效
        val executorTask = object : Runnable {
            override fun run() {
                try {
                    // Counted down by the two end listeners. If either tip view is null, the count
                    // never reaches zero and await blocks until shutdownNow interrupts it.
                    val holdDown = CountDownLatch(2)
                    runOnUiThread {
                        val tip1 = tvTip1?.animate()
                        tip1?.let {
                            it.setDuration(ANIMATION_DURATION)
                            // Moves the view up by its own height relative to where it is now.
                            it.translationYBy(-tvTip1.height.toFloat())
                            it.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    holdDown.countDown()
                                }
                            })
                            it.alpha(0f)
                            it.start()
                        }
                        val tip2 = tvTip2?.animate()
                        tip2?.let {
                            it.setDuration(ANIMATION_DURATION)
                            it.translationYBy(-tvTip2.height.toFloat())
                            it.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    holdDown.countDown()
                                }
                            })
                            it.alpha(1f)
                            it.start()
                        }
                    }
                    holdDown.await()

                    // Created here but only counted down by the second pair of animations.
                    val lift = CountDownLatch(2)
                    runOnUiThread {
                        tvTip1?.let {
                            // Parks tip1 one height below its rest so the next upward slide ends
                            // at 0. For a height of 40: 0 to -40, reset to +40, then back to 0.
                            it.translationY = tvTip1?.height?.toFloat() ?: 0f
                        }
                    }

                    Thread.sleep(ANIMATION_DELAY - ANIMATION_DURATION)


                    runOnUiThread {
                        val tip1 = tvTip1?.animate()
                        tip1?.let {
                            it.setDuration(ANIMATION_DURATION)
                            it.translationYBy(-tvTip1.height.toFloat())
                            it.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    lift.countDown()
                                }
                            })
                            it.alpha(1f)
                            it.start()
                        }
                        val tip2 = tvTip2?.animate()
                        tip2?.let {
                            it.setDuration(ANIMATION_DURATION)
                            // tip2 goes from 0 to -h (shown) and then to -2h (hidden), and is
                            // reset to 0 below.
                            it.translationYBy(-tvTip2.height.toFloat())
                            it.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    lift.countDown()
                                }
                            })
                            it.alpha(0f)
                            it.start()
                        }
                    }
                    lift.await()
                    runOnUiThread {
                        tvTip2?.let {
                            it.translationY = 0f
                        }
                    }


                    // Another 2750 ms pause before the next pass.
                    Thread.sleep(ANIMATION_DELAY - ANIMATION_DURATION)
                    // Stops resubmitting once onDestroy has shut the executor down.
                    if (!executor.isShutdown) {
                        executor.execute(this)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Queues the first pass; each later pass is queued by the task itself.
        executor.execute(executorTask)
    }


    private fun postDelayedTask(function: () -> Unit, delayMills: Long) {
        // Runs the function on the UI thread through the view. If there is no view, the task is
        // dropped without notice.
        view?.postDelayed({ function() }, delayMills)
    }

}
