package unnamed;

import android.content.Context;

import com.tuya.smart.api.MicroContext;

import java.io.File;

/**
 * Folders of the app on the phone, each ending with a separator.
 */
public class PathUtils {

    /** Folder under the root for the app's cached lists (device categories...). */
    public static final String CACHE_DIR_NAME = "cache";
    /** Folder under the root for pictures the user takes or picks (avatars, group images). */
    public static final String AVATAR_DIR_NAME = "avatar";

    /** The app's own files folder. */
    public static String getRootDir() {
        return MicroContext.getApplication().getFilesDir().getAbsolutePath() + File.separator;
    }

    /** The app's folder on shared storage (its files folder when there is none). */
    public static String getExternalRootPath() {
        return getAppDirPath(MicroContext.getApplication(), "");
    }

    /** The folder name (empty: the folder itself) in the app's folder on shared storage (its files folder when there is none). */
    public static String getAppDirPath(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(root, name).getAbsolutePath() + File.separator;
    }

    /** The app's cache folder (firmware downloads...). */
    public static String getCacheDir() {
        return MicroContext.getApplication().getCacheDir().getAbsolutePath() + File.separator;
    }

    /** Where downloaded icons are kept (made if absent). */
    public static String getIconDir() {
        File dir = new File(MicroContext.getApplication().getFilesDir(), "icons");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
