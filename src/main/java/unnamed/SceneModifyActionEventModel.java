package unnamed;

/**
 * Posted on the event bus when a scene condition or action was edited; data is the edited item.
 */
public class SceneModifyActionEventModel {
    private final Object data;

    public SceneModifyActionEventModel(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
