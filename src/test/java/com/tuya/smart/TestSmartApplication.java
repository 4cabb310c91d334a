package com.tuya.smart;

import java.io.File;

/**
 * The app's Application on the Robolectric host (Robolectric picks Test + the manifest's
 * Application class by name): the host gives the app no native library folder, which SoLoader's
 * start needs, so it gets an empty one; then the real start runs.
 */
public class TestSmartApplication extends SmartApplication {
    @Override
    public void onCreate() {
        if (getApplicationInfo().nativeLibraryDir == null) {
            File dir = new File(getCacheDir(), "native-libs");
            dir.mkdirs();
            getApplicationInfo().nativeLibraryDir = dir.getPath();
        }
        super.onCreate();
    }
}
