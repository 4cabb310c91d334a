package unnamed;

/**
 * Posted on the event bus when a share member was added, so the share edit list reloads.
 */
public class ShareEvent {
}
