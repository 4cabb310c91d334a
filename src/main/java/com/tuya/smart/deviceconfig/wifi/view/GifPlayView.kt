/*
 * Shows a guide image through Fresco. setSource keeps the URL and loads it at once, play builds a
 * new controller that starts animations by itself, and pause and resume stop or restart the
 * current animation.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A guide image (a GIF plays by itself) loaded from its URL.
 */
class GifPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs),
    GifOrVideoPlayView.PlayableView {
    private var source: String = ""

    override fun setSource(url: String) {
        source = url
        play()
    }

    override fun play() {
        controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(source)).setAutoPlayAnimations(true).build()
    }

    override fun pause() {
        // Before any load, or for a still image, there is no animatable, so nothing happens.
        controller?.animatable?.stop()
    }

    override fun resume() {
        controller?.animatable?.start()
    }
}
