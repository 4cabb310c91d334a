package unnamed;

/**
 * Posted on the event bus when a device-adding flow needs the user to confirm a tip; the answer
 * goes back with the same tip id and config type.
 */
public class MessageTipRequestEventModel {
    private final int tipId;
    private final int configType;

    public MessageTipRequestEventModel(int tipId, int configType) {
        this.tipId = tipId;
        this.configType = configType;
    }

    public int getTipId() {
        return tipId;
    }

    public int getConfigType() {
        return configType;
    }
}
