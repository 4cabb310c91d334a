/*
 * Holds one of three environment values, set only at construction and read by
 * SdkConfig.getEnvType.
 */
package unnamed;

public class EnvHolder {
    public enum EnvType {
        ONLINE,
        PREVIEW,
        DAILY
    }

    private EnvType mode;

    public EnvHolder(EnvType mode) {
        this.mode = mode;
    }

    public EnvType getMode() {
        return mode;
    }
}
