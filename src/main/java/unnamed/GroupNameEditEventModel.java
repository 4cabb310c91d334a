package unnamed;

/**
 * Posted on the event bus when a group was renamed.
 */
public class GroupNameEditEventModel {
}
