package unnamed;

/**
 * The user's answer to a MessageTipRequestEventModel: the same tip id and config type, and
 * whether the tip was confirmed.
 */
public class MessageTipResponseEventModel {
    private final int tipId;
    private final int configType;
    private final boolean confirmed;

    public MessageTipResponseEventModel(int tipId, int configType, boolean confirmed) {
        this.tipId = tipId;
        this.configType = configType;
        this.confirmed = confirmed;
    }

    public int getTipId() {
        return tipId;
    }

    public int getConfigType() {
        return configType;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
