package unnamed;

import com.tuya.smart.api.MicroContext;

/**
 * Root of the web (H5) panels on the phone; a panel's UI lies in "h5/<ui>/" under it.
 */
public class H5PathUtil {
    public static String getRootDir() {
        return MicroContext.getApplication().getFilesDir().getAbsolutePath();
    }
}
