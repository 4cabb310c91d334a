package unnamed;

import android.provider.Settings;

/** The sound of a push channel, by its media type code (100 a plain notice, 12/13/15 alarms and calls). */
public enum PushMediaType {
    NOTICE(100, Settings.System.DEFAULT_NOTIFICATION_URI.toString()),
    ALARM(12, Settings.System.DEFAULT_ALARM_ALERT_URI.toString()),
    DOORBELL(13, Settings.System.DEFAULT_RINGTONE_URI.toString()),
    LONG_BELL(15, Settings.System.DEFAULT_RINGTONE_URI.toString());

    public final int type;
    public final String medialFile;

    PushMediaType(int type, String medialFile) {
        this.type = type;
        this.medialFile = medialFile;
    }

    /** The media type of the code; an unknown code is a plain notice. */
    public static PushMediaType to(int type) {
        for (PushMediaType m : values()) {
            if (m.type == type) {
                return m;
            }
        }
        return NOTICE;
    }
}
