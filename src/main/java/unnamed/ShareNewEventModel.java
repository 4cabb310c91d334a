package unnamed;

/**
 * Posted on the event bus when a device share was added or changed, so share lists refresh.
 */
public class ShareNewEventModel {
}
