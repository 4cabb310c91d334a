package unnamed;

/**
 * Posted on the event bus when the user's avatar changed, so pages showing it reload it.
 */
public class HeadPicChangedEvent {
}
