package com.tuya.smart.panel.reactnative.utils;

import com.tuya.smart.api.MicroContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.SdkConfig;

/**
 * Files of the split bundles: one storage folder with the base bundle of this app version
 * ("&lt;versionName&gt;base.jsbundle", copied from the asset {@value #BASE_BUNDLE_ASSET}) and one
 * folder per React host.
 */
public class SplitBundleFileUtil {
    public static final String BASE_BUNDLE_ASSET = "base.jsbundle";

    public static String storageBasePath() {
        return new File(MicroContext.getApplication().getFilesDir(), "rn_split").getAbsolutePath();
    }

    public static void createStorageBasePathIfNeed() {
        new File(storageBasePath()).mkdirs();
    }

    public static String currentVersionBaseBundlePath() {
        return storageBasePath() + File.separator + SdkConfig.versionName + BASE_BUNDLE_ASSET;
    }

    /** True when the base bundle of this version is in the storage folder (copied now or before). */
    public static boolean copyBaseBundleIfNeed() {
        File target = new File(currentVersionBaseBundlePath());
        if (target.isFile()) {
            return true;
        }
        try (InputStream in = MicroContext.getApplication().getAssets().open(BASE_BUNDLE_ASSET);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }
}
