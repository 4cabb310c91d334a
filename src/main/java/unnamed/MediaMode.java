package unnamed;

/** What the phone's audio is set up for (MediaManager.init). */
public enum MediaMode {
    DOORBELL
}
