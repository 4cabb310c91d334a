/*
 * Builds one reset-step fragment per step bean in advance and serves them to a pager by index.
 * Each fragment gets its step, first and last flags, the video url and the link mode as arguments.
 * The same instances are also exposed in order through fragments, and destroy empties only the
 * index map.
 */
package com.tuya.smart.deviceconfig.wifi.adapter

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tuya.smart.deviceconfig.base.bean.LinkModeStepBean
import com.tuya.smart.deviceconfig.wifi.fragment.ResetDeviceStepFragment
import java.io.Serializable
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @description device reset fragment adapter.
 */

class ResetFragmentAdapter(
    fragmentManager: FragmentManager,
    private val models: List<LinkModeStepBean>,
    private val url: String,
    private val linkMode: Int
) : FragmentPagerAdapter(fragmentManager) {
    /**
     * Same fragments in the same order as fragmentMap; destroy does not clear this list.
     */
    val fragments = mutableListOf<ResetDeviceStepFragment>()
    private val fragmentMap = SparseArray<ResetDeviceStepFragment>()

    init {
        models.forEachIndexed { index, model ->
            val fragment = ResetDeviceStepFragment()
            fragment.arguments = Bundle().apply {
                // The cast requires every concrete step bean to be Serializable, or construction
                // throws ClassCastException.
                putSerializable("model", model as Serializable)
                // For three steps, indices 0, 1 and 2 give isFirst only at 0 and isLast only at 2;
                // a single step is both first and last.
                putBoolean("isFirst", index == 0)
                putBoolean("isLast", index == models.size - 1)
                putString("video_url", url)
                putInt("link_mode", linkMode)
            }
            fragmentMap.put(index, fragment)
            fragments.add(fragment)
        }
    }

    /**
     * Returns the instance prebuilt in init; no fragment is created here.
     */
    override fun getItem(position: Int): Fragment = fragmentMap[position]

    override fun getCount() = models.size

    fun destroy() {
        fragmentMap.clear()
    }
}
