/*
 * Plays one video full screen. The screen is opened with a shared-element transition, and the
 * video URL arrives as an intent extra. Playback starts during setup, starts again on every resume
 * and pauses on every pause. The single play/stop button switches state through togglePlayback,
 * and the completion listener resets the button to the pause icon. Back presses are ignored, so
 * the close button is the only way to leave the screen.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.res2Color
import com.tuya.smart.deviceconfig.base.factory.ActivityFactory
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImpl
import kotlinx.android.synthetic.main.config_activity_play_video.*

class ConfigPlayVideoActivity : DefaultBaseActivityImpl() {

    override fun getLayoutId() = R.layout.config_activity_play_video

    override fun initRecyclerView() {
        super.initRecyclerView()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // statusBarColor only exists from API 21, so older devices keep their default status
            // bar.
            getWindow().statusBarColor = R.color.config_303030.res2Color(this)
        }
        // The seek bar is attached before the source is set and play() is called.
        videoPlayView.setUpSeekbar(mSeekBar)
        videoPlayView.setSource(intent.getStringExtra(VIDEO_URL))
        videoPlayView.play()
    }

    override fun bindListeners() {
        ivClose.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            finish()
        }
        ivPlayOrStop.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            togglePlayback()
        }
        // When the clip ends, the icon and state go back to paused, so the next tap on
        // ivPlayOrStop takes the play branch of togglePlayback.
        videoPlayView.setOnCompletionListener {
            ivPlayOrStop.setImageResource(R.drawable.config_video_pause)
            videoPlayView.pause()
        }
    }

    override fun onBackPressed() {
        //do nothing
    }

    // play() and show the same icon as the playing branch of togglePlayback.
    override fun onResume() {
        super.onResume()
        videoPlayView.play()
        ivPlayOrStop.setImageResource(R.drawable.config_video_play)
    }

    override fun onPause() {
        super.onPause()
        videoPlayView.pause()
    }

    private fun togglePlayback() {
        // The icon follows the new state: config_video_play is shown while playing and
        // config_video_pause while paused.
        if (videoPlayView.isPlaying()) {
            ivPlayOrStop.setImageResource(R.drawable.config_video_pause)
            videoPlayView.pause()
        } else {
            ivPlayOrStop.setImageResource(R.drawable.config_video_play)
            videoPlayView.play()
        }
    }

    companion object :ActivityFactory(){
        override fun getIntent(context: Context): Intent {
            return Intent(context, ConfigPlayVideoActivity::class.java)
        }

        const val VIDEO_URL = "video_url"

        /**
         * A null activity does nothing. The animation pairs `view` with the transition name
         * "share", and a view in the destination layout with that name is the one the transition
         * animates into.
         */
        fun actionStart(activity: Activity?, url: String, view: View) {
            activity?.run {
                 val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(view, "share"))
                 startActivity(getIntent(this).putExtra(VIDEO_URL, url), optionsCompat.toBundle())
            }

        }
    }
}
