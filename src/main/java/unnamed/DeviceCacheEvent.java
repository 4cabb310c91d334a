package unnamed;

/**
 * Posted on the event bus when a group's devices were cached, so the home can open that group's
 * panel.
 */
public class DeviceCacheEvent {
    private final long groupId;

    public DeviceCacheEvent(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
