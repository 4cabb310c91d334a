/*
 * Downloads ad images over HTTP with OkHttp and stores each one under the hash name
 * FileUtils.getNameFromUrl gives its URL. startDownLoad checks the network and skips URLs whose
 * file already exists; otherwise the request is enqueued. The response is streamed into a ".temp"
 * file and renamed to the final name only after the whole body is written, so a half-written body
 * stays under the temp name. Progress, finish and error go to the listener set with setmListener,
 * which must be set before startDownLoad.
 */
package com.tuya.smart.splash.util;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.splash.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {

    private OkHttpClient client;
    private IDownLoaderListener listener;
    public static final int ERROR_NO_NETWORK = -3;

    public Downloader() {
        initClient();
    }

    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each get a 10-second timeout; a stalled transfer ends in
        // onFailure or the read loop and is reported as an error.
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);
        client = builder.build();
    }

    public void startDownLoad(String url, String path) {
        // Without a network the listener gets ERROR_NO_NETWORK and no request is made.
        if (!checkNetwork()) return;
        String name = FileUtils.getNameFromUrl(url);
        File file = new File(path);
        if (!isFileExists(file, name)) {
            L.i("Splash-Downloader", "startDownLoad:  url: " + url + "   path:  " + path + " not exist ，start download");
            downloadFile(url, path);
        } else {
            L.i("Splash-Downloader", "startDownLoad:  url: " + url + "   path:  " + path + " exist, do not download");
        }
    }

    public void setmListener(IDownLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * 下载图片
     */
    private void downloadFile(final String url, final String path) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue returns at once and the callbacks run on OkHttp's threads, so several downloads
        // from one Downloader can be in flight and call the listener concurrently.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.i("Splash-Downloader", e.getMessage());
                // Both a failed request and any exception while saving are reported with code 100.
                listener.onDownloadError(100, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String dirString = FileUtils.isExistDir(path);
                try {
                    is = response.body().byteStream();
                    // A non-2xx status becomes an exception, so the catch reports it as an error
                    // before any file is opened.
                    if (!response.isSuccessful()) {
                        throw new IOException("unexpected code " + response.code());
                    }
                    long total = response.body().contentLength();
                    String name = FileUtils.getNameFromUrl(url);
                    String tempName = FileUtils.getNameFromUrl(url) + ".temp";
                    File file = new File(dirString, name);
                    File tempFile = new File(dirString, tempName);
                    fos = new FileOutputStream(tempFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // For example, after 51200 of 102400 bytes the progress is 50.
                        int progress = (int) (sum * 1.0f / total * 100);
                        L.i("Splash-Downloader", "file name: " + tempName + "  progress:" + progress);
                        listener.onDownloadProgress(progress);
                    }
                    fos.flush();
                    // If the final file is missing after the rename, the download counts as failed
                    // and onDownloadFinish is not called.
                    renameFile(tempFile, file);
                    if (!file.exists()) {
                        throw new IOException("rename failed: " + tempName);
                    }
                    listener.onDownloadFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onDownloadError(100, e.getMessage());
                } finally {
                    // The streams are closed here on every path, including errors, and close
                    // failures are ignored.
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                }
            }
        });
    }

    private void renameFile(File source, File target) {
        source.renameTo(target);
    }

    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(MicroContext.getApplication())) {
            if (null != listener) {
                listener.onDownloadError(ERROR_NO_NETWORK, MicroContext.getApplication().getString(R.string.ty_network_error));
            }
            return false;
        }
        return true;
    }

    /**
     * 判断文件是否存在
     *
     * @param directory 文件所在的目录
     * @param fileName  文件名
     * @return true:存在 false:不存在
     */
    public static boolean isFileExists(File directory, String fileName) {
        // Checks only that the path exists, not its size or whether it is complete.
        return new File(directory, fileName).exists();
    }
}
