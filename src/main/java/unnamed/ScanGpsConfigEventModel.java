package unnamed;

/**
 * Posted on the event bus when a scanned GPRS device (its uuid) is to be configured.
 */
public class ScanGpsConfigEventModel {
    private final String uuid;

    public ScanGpsConfigEventModel(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
