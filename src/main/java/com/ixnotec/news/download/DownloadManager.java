/*
 * Each download runs on a fresh thread, streaming the body to a file in the public Downloads
 * directory, while every callback is posted through a main-looper Handler, so observers only run
 * on the UI thread. The instance, its HTTP client and its handler are shared by all downloads.
 */
package com.ixnotec.news.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：在后台把 url 写入 getDownloadFile(url)，在主线程回报进度
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public static File getDownloadFile(String url) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // The file name is everything after the last '/': a url ending in files/app.apk saves
        // app.apk, and a url with no '/' uses the whole string.
        return new File(dir, url.substring(url.lastIndexOf('/') + 1));
    }

    public void download(Context context, final String url, final DownLoadObserver observer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // execute blocks, which is why this runs off the main thread; a non-2xx status
                // becomes an IOException and ends in onError.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    long progress = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(getDownloadFile(url))) {
                        // Each read returns at most 8192 bytes, so a 20000-byte body reports
                        // progress such as 8192, 16384 and 20000, one post per chunk.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            progress += n;
                            post(observer, new DownloadInfo(progress, total), null);
                        }
                    }
                    // Posted after the streams close, so onCompleted sees the whole file written.
                    post(observer, null, null);
                } catch (Exception e) {
                    post(observer, null, e);
                }
            }
        }).start();
    }

    /**
     * Exactly one callback per post: an error wins, then progress, and the case with neither means
     * done. Handler posts run in order, so completion arrives after all progress.
     */
    private void post(final DownLoadObserver observer, final DownloadInfo info, final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    observer.onError(error);
                } else if (info != null) {
                    observer.onNext(info);
                } else {
                    observer.onCompleted();
                }
            }
        });
    }
}
