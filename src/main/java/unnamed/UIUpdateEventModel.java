package unnamed;

/**
 * Posted on the event bus when the home's data changed, so pages showing it refresh; type says
 * what changed (e.g. 10001 the room list, 909 the scene list).
 */
public class UIUpdateEventModel {
    private final int type;

    public UIUpdateEventModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
