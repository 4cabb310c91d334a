/*
 * Base activity that fixes the setup order in onCreate and lets subclasses fill in each step
 * through empty open hooks. Only the layout id must be supplied.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.base

import android.os.Bundle
import unnamed.BaseActivity

abstract class DefaultBaseActivityImpl : BaseActivity() {

    override fun getPageName(): String {
        return javaClass.simpleName
    }

    abstract fun getLayoutId(): Int

    protected open fun initParams() {}

    protected open fun initViews() {}

    protected open fun setupToolbar() {}

    protected open fun loadData() {}

    protected open fun initRecyclerView() {}

    protected open fun bindListeners() {}

    /**
     * Params are read before the layout is set, and views are initialised before the toolbar and
     * data steps. loadData runs before initRecyclerView, and listeners are bound last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParams()
        setContentView(getLayoutId())
        initViews()
        initToolbar()
        setupToolbar()
        loadData()
        initRecyclerView()
        bindListeners()
    }
}
