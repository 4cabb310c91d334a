package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Shows a step's guide: its video when it has one, else its (animated) image.
 */
class GifOrVideoPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** A view that plays a guide from its URL. */
    interface PlayableView {
        fun setSource(url: String)
        fun play()
        fun pause()
        fun resume()
    }

    private var player: PlayableView? = null

    fun setSource(iconUrl: String, videoUrl: String) {
        removeAllViews()
        val view = if (videoUrl.isNotEmpty()) VideoPlayView(context) else GifPlayView(context)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        view.setSource(if (videoUrl.isNotEmpty()) videoUrl else iconUrl)
        player = view
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }
}
