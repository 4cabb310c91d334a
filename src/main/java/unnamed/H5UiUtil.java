package unnamed;

import java.io.File;

/**
 * Whether a web (H5) panel's UI ("name_version") is on the phone: its index.html exists.
 */
public class H5UiUtil {
    public static boolean isUiReady(String ui) {
        return new File(H5PathUtil.getRootDir() + "/h5/" + ui, "index.html").isFile();
    }
}
