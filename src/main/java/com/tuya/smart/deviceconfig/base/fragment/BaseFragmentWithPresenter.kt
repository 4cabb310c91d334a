package com.tuya.smart.deviceconfig.base.fragment

import android.os.Bundle
import android.view.View
import com.tuya.smart.android.mvp.presenter.BasePresenter

/**
 * A device-config page with a presenter: the page creates it (initPresenter, once its view
 * exists), then sets up its views; the presenter is destroyed with the page.
 */
abstract class BaseFragmentWithPresenter<P : BasePresenter> : BaseFragment() {
    private var mPresenter: P? = null

    val presenter: P?
        get() = mPresenter

    fun setPresenter(presenter: P) {
        mPresenter = presenter
    }

    abstract fun initPresenter()

    open fun setupViews() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }
}
