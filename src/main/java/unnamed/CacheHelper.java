package unnamed;

import android.content.Context;

import com.tuya.smart.api.MicroContext;

import java.io.File;
import java.util.List;

/**
 * The app's cache folders (downloaded panels, web pages, translations, resources) and their size.
 */
public final class CacheHelper {
    private CacheHelper() {
    }

    public static String getBaseDir() {
        return MicroContext.getApplication().getFilesDir().getAbsolutePath();
    }

    public static String getResDir() {
        return getBaseDir() + "/res";
    }

    public static File getExternalDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * The size of the folders: whole kilobytes ("12KB"), from a megabyte on whole megabytes ("3M").
     */
    public static String getSize(List<String> dirs) {
        long bytes = 0;
        for (String dir : dirs) {
            bytes += sizeOf(new File(dir));
        }
        long kb = bytes / 1024;
        return kb < 1024 ? kb + "KB" : (kb / 1024) + "M";
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
