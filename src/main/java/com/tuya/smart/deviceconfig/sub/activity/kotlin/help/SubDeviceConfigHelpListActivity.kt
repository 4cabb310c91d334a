/*
 * Shows a filtered list of category entries for a gateway, and each row opens a help web page.
 * Through the base hooks, initViews creates the presenter, loadData reads the gateway id and
 * starts the query, and initRecyclerView builds the adapter over the shared dataSource list.
 * Results come back through onQueryListSuccess, which refills dataSource in place. Between
 * onCreate and onDestroy the activity is registered on the SDK event bus, and a bridge event
 * either opens the search screen or just closes this one.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.adapter.SpacesItemDecoration
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean
import com.tuya.smart.deviceconfig.base.eventbus.model.JsBridgeEventModel
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImplWithPresenter
import com.tuya.smart.deviceconfig.sub.activity.kotlin.search.SubDeviceConfigSearchActivity
import com.tuya.smart.sdk.TuyaSdk

class SubDeviceConfigHelpListActivity : DefaultBaseActivityImplWithPresenter<SubDeviceConfigHelpListPresenter>(), Contract.View {

    /**
     * The adapter is built over this same list, so it is changed only in place and never
     * reassigned.
     */
    private val dataSource: MutableList<CategoryLevelThirdBean> = mutableListOf()
    private var gatewayId: String? = null
    /**
     * Assigned in initRecyclerView, which runs after loadData has started the query.
     */
    private lateinit var adapter: SubDeviceConfigHelpListAdapter

    override fun getLayoutId(): Int {
        return R.layout.config_activity_device_config_help
    }

    override fun initViews() {
        presenter = SubDeviceConfigHelpListPresenter(this, this)

    }

    override fun setupToolbar() {
        initToolbar()
        setTitle(R.string.config_sub_device_help_list_title)
    }

    override fun loadData() {
        gatewayId = intent.getStringExtra("gateway_id")
        // A missing extra is passed on as an empty string rather than null.
        presenter?.queryList(gatewayId.orEmpty())
    }

    /**
     * Refills the list the adapter already holds, so notifyDataSetChanged is enough to redraw.
     * Entries with an empty icon or name are dropped.
     */
    override fun onQueryListSuccess(list: List<CategoryLevelThirdBean>) {
        dataSource.clear()
        list.forEach {
            if (!TextUtils.isEmpty(it.icon) && !TextUtils.isEmpty(it.name)) {
                // Keeps entries with bit 12 set and bit 0 clear. For example, 0x1000 gives 4096 >
                // 1 and 0 < 1, so it is kept, while 0x1001 fails the second test.
                if ((it.capability and (1 shl 12)) > 1 && (it.capability and 1) < 1) {
                    dataSource.add(it)
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun initRecyclerView() {
        adapter = SubDeviceConfigHelpListAdapter(dataSource)
        val recyclerView = findViewById<RecyclerView>(R.id.rv)
        recyclerView.addItemDecoration(SpacesItemDecoration(3))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun bindListeners() {
        // it is the clicked row's index into dataSource, and the help URL is taken from that
        // entry's display.
        adapter.setOnItemClickListener {
            val intent = Intent(this, ConfigDeviceWebViewActivity::class.java)
            intent.putExtra("Uri", dataSource[it].display.zigsubHelpUrl)
            intent.putExtra("extra_from_base_handle_config", true)
            startActivityForResult(intent, HELP_REQUEST_CODE)
        }

        setDisplayHomeAsUpEnabled {
            ViewTrackerAgent.onClick(it)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens after super.onCreate has already run loadData. It is undone in
        // onDestroy.
        TuyaSdk.getEventBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }

    /**
     * Handles bridge events from the bus. Every event closes this screen, and only one whose
     * action equals CONFIRM_ACTION first opens the search screen for the same gateway.
     */
    fun onEvent(model: JsBridgeEventModel) {
        if (CONFIRM_ACTION == model.getAction()) {
            SubDeviceConfigSearchActivity.actionStart(this, gatewayId)
        }
        finish()
    }

    companion object {
        const val HELP_REQUEST_CODE = 1
        const val CONFIRM_ACTION = "pushActivatorEZModeView"

        /**
         * Puts the gateway id under the same key that loadData reads back.
         */
        fun actionStart(ctx: Context, gwId: String?) {
            val intent = Intent(ctx, SubDeviceConfigHelpListActivity::class.java)
            intent.putExtra("gateway_id", gwId)
            ctx.startActivity(intent)
        }
    }
}
