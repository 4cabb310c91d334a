package unnamed;

/**
 * Posted on the event bus when the cached home data changed, so the home list reloads it.
 */
public class CacheRefreshEvent {
}
