package com.tuyasmart.stencil.component.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a file (a firmware package) into a folder on a worker thread; the listener hears the
 * progress, then the file's path or the error, on the main looper.
 */
public class Downloader {

    public interface OnDownloaderListener {
        void onProgress(int progress);

        void onFinish(String folder);

        void onError(int what, String msg);
    }

    protected final Context mContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDownloaderListener listener;
    private volatile boolean cancelled;

    public Downloader(Context context) {
        mContext = context;
    }

    public void setListener(OnDownloaderListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Saves the url's content as folder/<its last path segment>; size is the expected length (for the progress). */
    public void download(final String url, final String folder, final long size) {
        cancelled = false;
        new Thread(() -> {
            try (InputStream in = open(url)) {
                File dir = new File(folder);
                dir.mkdirs();
                File file = new File(dir, new File(new URL(url).getPath()).getName());
                long done = 0;
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0 && !cancelled; ) {
                        out.write(buf, 0, n);
                        done += n;
                        final int progress = size > 0 ? (int) Math.min(100, done * 100 / size) : 0;
                        handler.post(() -> { if (listener != null) listener.onProgress(progress); });
                    }
                }
                if (!cancelled) handler.post(() -> { if (listener != null) listener.onFinish(file.getPath()); });
            } catch (Exception e) {
                handler.post(() -> { if (listener != null) listener.onError(-1, String.valueOf(e.getMessage())); });
            }
        }).start();
    }

    /** A server that doesn't answer fails the download after 10 s instead of holding it forever. */
    private static InputStream open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection.getInputStream();
    }
}
