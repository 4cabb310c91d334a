package unnamed;

import com.tuya.smart.api.MicroContext;

import java.io.File;

/**
 * Folders of the app on the phone, each ending with a separator.
 */
public class PathUtils {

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
