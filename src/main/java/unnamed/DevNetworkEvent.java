package unnamed;

/**
 * Posted on the event bus when a device came back online.
 */
public class DevNetworkEvent {
    private final String devId;

    public DevNetworkEvent(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
