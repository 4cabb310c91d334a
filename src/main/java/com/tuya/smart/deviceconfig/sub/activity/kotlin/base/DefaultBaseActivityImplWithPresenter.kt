/*
 * Adds a presenter slot that subclasses assign and destroys that presenter, if set, when the
 * activity is destroyed.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.base

import com.tuya.smart.android.mvp.presenter.BasePresenter

abstract class DefaultBaseActivityImplWithPresenter<T : BasePresenter?> : DefaultBaseActivityImpl() {
    protected var presenter: T? = null

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

}
