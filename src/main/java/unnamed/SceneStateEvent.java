package unnamed;

/**
 * Posted on the event bus when the state of the scene list changed (1000: no scene is pinned to
 * the top any more).
 */
public class SceneStateEvent {
    private final int type;

    public SceneStateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
