/*
 * Gives tactile and audible feedback for an action: actionType 1 vibrates, 2 plays a bundled sound
 * and 3 does both. Each kind of feedback happens only when its user setting is on. The MediaPlayer
 * is created once and reused until destroy releases it.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.tuya.smart.api.MicroContext;

import unnamed.PreferenceCache;

public class ShakeAndVoiceHolder {
    MediaPlayer player;

    public void action(int actionType) {
        // Settings are read on every call, so toggling them takes effect at once.
        if (PreferenceCache.getBoolean("setting_shake_state", false) &&
                (actionType == 1 || actionType == 3)) {
            // With vibrate(long[], -1) this waits 10 ms, vibrates for 400 ms and does not repeat.
            long[] pattern = {
                    10,
                    400
            };
            Vibrator vibrator = (Vibrator) MicroContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(pattern, -1);
        }
        if (PreferenceCache.getBoolean("setting_voice_state", false) &&
                (actionType == 2 || actionType == 3)) {
            try {
                // The asset is opened and the player prepared only on first use; later calls just
                // start the prepared player again.
                if (player == null) {
                    player = new MediaPlayer();
                    player.setVolume(1, 1);
                    AssetFileDescriptor fd = MicroContext.getApplication().getAssets().openFd("dp_sound.mp3");

                    player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                    player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    player.prepare();
                    fd.close();
                }
                player.start();
            } catch (Exception e) {

            }
        }
    }

    public void destroy() {
        if (player != null) {
            player.release();
        }
    }
}
