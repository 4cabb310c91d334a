package unnamed;

/**
 * Posted on the event bus after a screen loaded the scene list again, for other screens that show
 * scenes; data is what the sender hands on (may be null).
 */
public class SceneListUpdatedEvent {
    private final Object data;

    public SceneListUpdatedEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
