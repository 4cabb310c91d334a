/*
 * Writes text to a file as UTF-8, creating missing parent folders first and replacing any earlier
 * content.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes and reads the app's text files.
 */
public final class FileStorage {
    private FileStorage() {
    }

    public static void write(Context context, File file, String text) throws IOException {
        File dir = file.getParentFile();
        // If mkdirs fails and the folder still doesn't exist, the write stops with an IOException.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
