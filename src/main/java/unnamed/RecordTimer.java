package unnamed;

import java.util.Locale;

/** The running time of a local recording, counted in seconds by its caller's one-second tick ("mm:ss"). */
public class RecordTimer {
    private int seconds;

    public void addCount() {
        seconds++;
    }

    public String getTime() {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void stop() {
        seconds = 0;
    }
}
