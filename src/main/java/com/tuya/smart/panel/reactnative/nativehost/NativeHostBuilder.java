/*
 * Holds the options a panel host reads: the UI path used for bundle lookup, a debug flag that
 * forces developer support, and whether to add the camera package. Each setter returns the same
 * instance so calls chain after build().
 */
package com.tuya.smart.panel.reactnative.nativehost;

public class NativeHostBuilder {
    private String uiPath;
    private boolean debug;
    private boolean needCamera;

    /**
     * Package-private, so code outside this package gets an instance only through build().
     */
    NativeHostBuilder() {

    }

    public NativeHostBuilder setUIPath(String uiPath) {
        this.uiPath = uiPath;
        return this;
    }

    public NativeHostBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public NativeHostBuilder setNeedCamera(boolean needCamera) {
        this.needCamera = needCamera;
        return this;
    }

    public String getUIPath() {
        return uiPath;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isNeedCamera() {
        return needCamera;
    }

    /**
     * Returns a new empty builder each time: no UI path, debug false and camera false.
     */
    public static NativeHostBuilder build() {
        return new NativeHostBuilder();
    }
}
