/*
 * Shows a search screen that scans for sub-devices of one gateway, whose id comes from the
 * "gateway_id" intent extra. Each found device is drawn as an item at a spot the presenter picks.
 * The activity creates the presenter with itself as both view and context, starts the scan with a
 * ripple animation, and receives results through showScanResult. The complete button stops the
 * scan and swaps in a success fragment.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.search

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.view.RippleView
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImplWithPresenter
import com.tuya.smart.deviceconfig.sub.activity.kotlin.help.SubDeviceConfigHelpListActivity

class SubDeviceConfigSearchActivity : DefaultBaseActivityImplWithPresenter<SubDeviceConfigSearchPresenter>(), Contract.View {

    private var gatewayId: String? = null

    companion object {
        /**
         * A null gwId is stored as-is, and then no scan is started.
         */
        fun actionStart(ctx: Context, gwId: String?) {
            val intent = Intent(ctx, SubDeviceConfigSearchActivity::class.java)
            intent.putExtra("gateway_id", gwId)
            ctx.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.config_activity_sub_device_config_search

    override fun initViews() {
        // The activity is passed as the context, which the presenter needs to be an Activity
        // before it places any result.
        presenter = SubDeviceConfigSearchPresenter(this, this)
    }

    override fun loadData() {
        parseGatewayId()
    }

    override fun setupToolbar() {
        initToolbar()
        setTitle(R.string.config_sub_device_search_config_title)
    }

    override fun initRecyclerView() {
        startScan()
    }

    override fun bindListeners() {
        findViewById<TextView>(R.id.tvConfigSeeHelp).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            SubDeviceConfigHelpListActivity.actionStart(this, gatewayId);
        }

        findViewById<Button>(R.id.btnComplete).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // The success fragment replaces the whole container, so the button is hidden and the
            // scan stopped to end further results.
            findViewById<Button>(R.id.btnComplete).visibility = View.GONE
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.rlContainer, SubDeviceConfigSuccessFragment())
                .commit()

            setTitle(R.string.config_nearby_add_device_title)
            stopScan()
        }

        setDisplayHomeAsUpEnabled(View.OnClickListener {
            ViewTrackerAgent.onClick(it)
            finish()
        })
    }

    override fun showScanResult(deviceScanConfigBean: DeviceScanConfigBean, targetRect: Rect?, count: Int) {
        // With no rect only the count text below changes, so devices past the placement limit are
        // counted but not drawn.
        targetRect?.let {
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            val view = View.inflate(this, R.layout.config_item_free_device, null)
            val scanDeviceIcon: SimpleDraweeView = view.findViewById(R.id.config_scan_img)
            val scanDeviceName: TextView = view.findViewById<TextView>(R.id.tv_config_scan_name)

            // Beans from the presenter carry type 8, so these type branches do not match them, and
            // without an icon URL their image stays as the layout sets it.
            if (!TextUtils.isEmpty(deviceScanConfigBean.getDeviceConfigIcon())) {
                scanDeviceIcon.setImageURI(deviceScanConfigBean.getDeviceConfigIcon())
            } else if (deviceScanConfigBean.deviceType == 4 ||
                deviceScanConfigBean.deviceType == 5 ||
                deviceScanConfigBean.deviceType == 7 ||
                deviceScanConfigBean.deviceType == 2 ||
                deviceScanConfigBean.deviceType == 6
            ) {
                scanDeviceIcon.setBackgroundResource(R.drawable.bluetooth_device_icon)
            } else if (deviceScanConfigBean.deviceType == 3) {
                scanDeviceIcon.setBackgroundResource(R.drawable.config_bitmap)
            }
            // The name falls back to the gateway string only for type 3, and otherwise to a fixed
            // label.
            if (!TextUtils.isEmpty(deviceScanConfigBean.deviceConfigName)) {
                scanDeviceName.text = deviceScanConfigBean.deviceConfigName
            } else if (deviceScanConfigBean.deviceType == 3) {
                scanDeviceName.setText(R.string.smart_gateway)
            } else {
                scanDeviceName.text = "New Device"
            }
            // Example: a rect with left 100 and top 50 places the item at left margin 110 and top
            // margin 50 in the rect container.
            lp.setMargins(it.left + 10, it.top, 10, 0)

            findViewById<RelativeLayout>(R.id.rlRectContainer).addView(view, lp)
            // A placed result reveals the complete button, hides the help link and halts the
            // ripple.
            findViewById<Button>(R.id.btnComplete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvConfigSeeHelp).visibility = View.GONE
            findViewById<RippleView>(R.id.mRippleView).stopRippleAnimation()
        }
        // The count includes results the presenter recorded without a rect.
        findViewById<TextView>(R.id.tvConfigFreeTip).text =
            String.format(
                getString(R.string.config_sub_device_search_config_success_tip),
                count
            )
    }

    private fun startScan() {
        findViewById<RippleView>(R.id.mRippleView).startRippleAnimation()

        // Scanning needs gatewayId already parsed and the presenter created; with no id the ripple
        // still runs but no scan starts.
        gatewayId?.let { presenter?.startScanGWSubDevice(it) };
    }

    private fun stopScan() {
        findViewById<RippleView>(R.id.mRippleView).stopRippleAnimation()
        presenter?.stopScanGWSubDevice();
    }


    private fun parseGatewayId() {
        gatewayId = intent.getStringExtra("gateway_id")
    }
}
