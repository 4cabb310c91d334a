package unnamed;

/**
 * Posted on the event bus to close the pages of a flow that has ended (e.g. device adding).
 */
public class PanelCloseEvent {
}
