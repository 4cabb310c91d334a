package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.component.download.Downloader;

/** The downloader of mesh firmware packages. */
public class MeshDownloader extends Downloader {
    public MeshDownloader(Context context) {
        super(context);
    }
}
