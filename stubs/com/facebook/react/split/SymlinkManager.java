// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.split;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Links bundle files into the folders of the React hosts under one storage folder; each call
 * answers 0 on success, else -1.
 */
public class SymlinkManager {
    private final File storage;

    public SymlinkManager(String storagePath) {
        storage = new File(storagePath);
    }

    /** Links each file inside the folder into the host folder. */
    public int symlinkFilesInsideDir(String dir, String hostDir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return -1;
        }
        for (File f : files) {
            if (createSymlink(f.getAbsolutePath(), hostDir) != 0) {
                return -1;
            }
        }
        return 0;
    }

    /** Links one file into the host folder, under its own name. */
    public int createSymlink(String path, String hostDir) {
        try {
            File host = new File(storage, hostDir);
            host.mkdirs();
            Path link = new File(host, new File(path).getName()).toPath();
            Files.deleteIfExists(link);
            Files.createSymbolicLink(link, new File(path).toPath());
            return 0;
        } catch (IOException | UnsupportedOperationException e) {
            return -1;
        }
    }

    /** Removes the links of the host folder. */
    public int unlinkFiles(String hostDir) {
        File[] files = new File(storage, hostDir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (Files.isSymbolicLink(f.toPath()) && !f.delete()) {
                    return -1;
                }
            }
        }
        return 0;
    }
}
