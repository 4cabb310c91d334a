/*
 * Plays a video from a path or URL inside a 4:3 box and can drive an external SeekBar. Looping and
 * sound come from XML attributes. setSource only stores the address. The first play call gives it
 * to the inner video view and, if a seek bar was attached beforehand, starts a 100 ms task that
 * copies the playback position into the bar. pause saves the position in stopTime. Each time the
 * player reports prepared, it seeks back there, sets the bar's maximum to the duration and hides
 * the loading spinner, which reappears whenever the video surface is destroyed.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.searchv2.util.runOnUiThread
import kotlinx.android.synthetic.main.config_video_play_view.view.*
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class VideoPlayView : LinearLayout, GifOrVideoPlayView.PlayableView {

    /**
     * Single thread that runs the seek bar refresh; it is scheduled at most once, in the first
     * play call, and shut down on detach.
     */
    private val executor = Executors.newScheduledThreadPool(1)
    private var seekBar: SeekBar? = null
    private var source: String? = null
    /**
     * Playback position in milliseconds saved by pause; -1 means nothing was saved, so onPrepared
     * leaves the start position alone.
     */
    private var stopTime = -1
    /**
     * Set by the first play call so the path is handed to the video view and the refresh task is
     * scheduled only once.
     */
    private var prepared = false
    // True while the user is dragging the seek bar, so progress updates are skipped
    private var touching = false

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.config_video_play_view, this)
        var looping = true
        var volumeOn = false

        // Without a context the defaults stay: looping on, sound off.
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.VideoPlayView)
        if (ta != null) {
            looping = ta.getBoolean(R.styleable.VideoPlayView_isLooping, true)
            volumeOn = ta.getBoolean(R.styleable.VideoPlayView_needVolumn, false)
            ta.recycle()
        }


        videoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(player: MediaPlayer) {
                player.isLooping = looping
                seekBar?.apply {
                    // Seek bar units are milliseconds, so progress values map straight onto seekTo
                    // and currentPosition.
                    max = videoView.duration
                }
                if (stopTime != -1) {
                    videoView.seekTo(stopTime)
                    seekBar?.apply {
                        progress = stopTime
                    }
                }

                if (!volumeOn) {
                    player.setVolume(0f, 0f)
                }
                pb.visibility = View.GONE
            }
        })
        videoView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                pb.visibility = View.VISIBLE
            }

            override fun surfaceCreated(holder: SurfaceHolder) {

            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

            }

        })

    }

    // Keeps a 4:3 aspect ratio based on the available width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = View.MeasureSpec.getSize(widthMeasureSpec)
        // For example a 1080 px wide spec gives a height of 810; the parent's height spec is
        // ignored.
        val h = w * 3 / 4

        // Passing the computed height as EXACTLY makes the children lay out inside the 4:3 box.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        setMeasuredDimension(w, h)
    }


    fun setUpSeekbar(seekBar: SeekBar) {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags seek, and only once a duration is known; progress written by
                    // the refresh task does not seek.
                    if (videoView.duration != -1) {
                        videoView.seekTo(progress)
                    }
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                ViewTrackerAgent.onStopTrackingTouch(bar)
            }
        })
        this.seekBar = seekBar

        this.seekBar?.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    touching = true
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    touching = false
                }
                // Returning false lets the seek bar still handle the touch itself; this listener
                // only records whether a drag is in progress.
                return false
            }

        })
    }

    fun setOnCompletionListener(onCompleteAction: (MediaPlayer.() -> Unit)) {
        videoView.setOnCompletionListener(onCompleteAction)
    }

    fun isPlaying() = videoView.isPlaying

    override fun pause() {
        videoView.pause()
        stopTime = videoView.currentPosition
    }

    override fun resume() {
        videoView.resume()
    }

    override fun setSource(url: String) {
        source = url
    }

    override fun play() {
        if (!prepared) {
            // The refresh task starts only if setUpSeekbar was called before the first play.
            seekBar?.let {
                executor.scheduleAtFixedRate ({
                    runOnUiThread {
                        if (!touching) {
                            seekBar?.apply {
                                progress = videoView.currentPosition
                            }
                        }
                    }
                }, 0, 100, TimeUnit.MILLISECONDS)
            }

            videoView.setVideoPath(source)
            prepared = true
        }
        videoView.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        executor.shutdown()
    }
}
