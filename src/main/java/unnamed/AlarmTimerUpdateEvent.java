package unnamed;

/**
 * Posted on the event bus when a device's timers were added, changed or removed.
 */
public class AlarmTimerUpdateEvent {
}
