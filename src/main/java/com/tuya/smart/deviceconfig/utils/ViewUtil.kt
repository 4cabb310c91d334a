/*
 * Dims a view group by drawing a translucent black layer on its overlay; clearDim removes that
 * layer along with everything else on the overlay.
 */
package com.tuya.smart.deviceconfig.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup

fun applyDim(parent: ViewGroup, dimAmount: Float) {
    val dim = ColorDrawable(Color.BLACK)
    dim.setBounds(0, 0, parent.getWidth(), parent.getHeight())
    dim.setAlpha((dimAmount * 255).toInt())
    parent.overlay.add(dim)
}

fun clearDim(parent: ViewGroup) {
    parent.overlay.clear()
}
