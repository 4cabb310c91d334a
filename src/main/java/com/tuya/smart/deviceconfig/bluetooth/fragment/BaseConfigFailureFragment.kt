/*
 * Base fragment for failure screens that makes the data setup hook public so outside code can call
 * it.
 */
package com.tuya.smart.deviceconfig.bluetooth.fragment

import com.tuya.smart.deviceconfig.base.fragment.BaseFragment

/**
 * @suppress
 */
abstract class BaseConfigFailureFragment: BaseFragment(){
    public override fun initData() {
        super.initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
