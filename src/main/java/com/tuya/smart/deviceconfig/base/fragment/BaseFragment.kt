/*
 * Base fragment that inflates the layout a subclass names. Once the host activity is created, it
 * runs three optional setup hooks in a fixed order: views, then listeners, then data, so later
 * hooks can rely on views already being set up.
 */
package com.tuya.smart.deviceconfig.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * @suppress
 * @description: 设备配网基础模块碎片
 */
abstract class BaseFragment:Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayoutId(),container,false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    @LayoutRes
    abstract fun getLayoutId():Int

    protected open fun initView(){

    }

    protected open fun initListener(){

    }

    protected open fun initData(){

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
