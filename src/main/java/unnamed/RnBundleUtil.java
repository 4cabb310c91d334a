package unnamed;

import java.io.File;

/**
 * Where the React Native panel bundles lie on the phone: one folder per UI id, version and RN
 * version ("rn/<uiId>_<version>_<rnVersion>/", the bundle "main.jsbundle" inside; a split bundle
 * "android.busi.jsbundle"), and the version of the panel texts (i18n) kept per product.
 */
public class RnBundleUtil {
    public static final String BUNDLE_NAME = "main.jsbundle";
    public static final String SPLIT_BUNDLE_NAME = "android.busi.jsbundle";

    private static File rnRoot() {
        return new File(PathUtils.getRootDir(), "rn");
    }

    /** Makes the folder of the RN bundles. */
    public static void prepareUi(String uiName) {
        rnRoot().mkdirs();
    }

    /** Makes the folder of a UI ("name_version"): under rn/ for an RN UI, under h5/ otherwise. */
    public static void prepareUiPath(String ui, boolean isRn) {
        new File(isRn ? rnRoot() : new File(H5PathUtil.getRootDir(), "h5"), ui).mkdirs();
    }

    public static String buildUiPath(String uiId, String version, String rnVersion) {
        return new File(rnRoot(), uiId + "_" + version + "_" + rnVersion).getAbsolutePath();
    }

    public static String getJsBundlePath(String uiPath) {
        return uiPath + File.separator + BUNDLE_NAME;
    }

    public static boolean isBundleReady(String uiId, String version, String rnVersion) {
        return new File(getJsBundlePath(buildUiPath(uiId, version, rnVersion))).isFile();
    }

    /** The folder of a split bundle: that of the UI (the UI id, version and RN version say which). */
    public static String getSplitBundleInfo(String uiId, String version, String rnVersion) {
        return buildUiPath(uiId, version, rnVersion);
    }

    public static String getSplitBundlePath(String splitBundleInfo) {
        return splitBundleInfo;
    }

    public static boolean isSplitBundleReady(String uiId, String version, String rnVersion) {
        return new File(getSplitBundlePath(getSplitBundleInfo(uiId, version, rnVersion)), SPLIT_BUNDLE_NAME).isFile();
    }

    /** True when the product's texts were fetched at or after the given time. */
    public static boolean isI18nUpToDate(String productId, long i18nTime) {
        String time = CacheStore.getString("i18n_time_" + productId);
        return time != null && Long.parseLong(time) >= i18nTime;
    }

    public static void setI18n(String productId, long i18nTime, String texts) {
        CacheStore.putString("i18n_" + productId, texts);
        CacheStore.putString("i18n_time_" + productId, i18nTime);
    }
}
