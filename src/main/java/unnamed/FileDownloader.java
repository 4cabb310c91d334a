package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.component.download.Downloader;

/** The downloader of Bluetooth firmware packages. */
public class FileDownloader extends Downloader {
    public FileDownloader(Context context) {
        super(context);
    }
}
