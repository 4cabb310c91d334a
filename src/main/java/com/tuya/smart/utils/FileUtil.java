package com.tuya.smart.utils;

import com.tuya.smart.android.common.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /** Writes the bytes to the file (its folder made if needed); false when nothing could be written. */
    public static boolean byteToFile(byte[] bytes, String path) {
        return path != null && byteToFile(bytes, new File(path));
    }

    public static boolean byteToFile(byte[] bytes, File file) {
        if (bytes == null || file == null) return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            L.e(TAG, "write " + file, e);
            return false;
        }
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readTxtFile(String path) {
        return path == null ? null : readTxtFile(new File(path));
    }

    public static String readTxtFile(File file) {
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            L.e(TAG, "read " + file, e);
            return null;
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }

    /** Renames before deleting, so a file being deleted can't be opened again under its name. */
    public static boolean deleteFileSafely(File file) {
        if (file == null) return false;
        File tmp = new File(file.getParent(), file.getName() + "." + System.currentTimeMillis() + ".del");
        return file.renameTo(tmp) ? tmp.delete() : file.delete();
    }
}
