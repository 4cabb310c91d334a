package unnamed;

import android.provider.Settings;

/** The sound of a push channel, by its media type code (100 a plain notice, 12/13/15 alarms and calls). */
public enum MediaType2 {
    NOTICE(100, Settings.System.DEFAULT_NOTIFICATION_URI.toString()),
    ALARM(12, Settings.System.DEFAULT_ALARM_ALERT_URI.toString()),
    DOORBELL(13, Settings.System.DEFAULT_RINGTONE_URI.toString()),
    LONG_BELL(15, Settings.System.DEFAULT_RINGTONE_URI.toString());

    public final int type;
    public final String medialFile;

    MediaType2(int type, String medialFile) {
        this.type = type;
        this.medialFile = medialFile;
    }

    /** The media type of the code; an unknown code is a plain notice. */
    public static MediaType2 to(int type) {
        for (MediaType2 m : values()) {
            if (m.type == type) {
                return m;
            }
        }
        return NOTICE;
    }
}
