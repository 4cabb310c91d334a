package unnamed;

import android.content.Context;
import android.media.AudioManager;

/** Sets the phone's audio up for a call (a doorbell's): communication mode, the speaker; release puts it back. */
public class MediaManager {
    public static void init(Context context, boolean speakerOn, boolean communication, MediaMode mode) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (communication) audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audio.setSpeakerphoneOn(speakerOn);
    }

    public static void release(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setMode(AudioManager.MODE_NORMAL);
        audio.setSpeakerphoneOn(false);
    }
}
