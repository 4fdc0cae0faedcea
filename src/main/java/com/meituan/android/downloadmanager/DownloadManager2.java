package com.meituan.android.downloadmanager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.downloadmanager.callback.DownloadCallback;
import com.meituan.android.downloadmanager.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files in the background: each download saves the URL's content into a folder (the
 * app's download folder when none is given) under the URL's last path segment plus the given
 * extension, and reports start, progress (at most every 64 KB), completion, time-out or failure.
 */
public final class DownloadManager2 {
    static final int PROGRESS_STEP = 64 * 1024;
    private static volatile DownloadManager2 instance;
    private static final AtomicLong nextId = new AtomicLong(1);

    private final Context context;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    private DownloadManager2(Context context) {
        this.context = context;
    }

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the download pool; a download that is already waiting or running there is not added
     * again. uuid names the device the download is made for; it is not sent.
     */
    public void download(final String url, final String dir, final String uuid, final String ext, final DownloadCallback callback) {
        FileUtils2 task = new FileUtils2(this, url, dir, ext, callback);
        DownloadExecutor.ExecutorConfig pool = DownloadExecutor.getInstance();
        if (!pool.containsTask(task)) {
            pool.submitTask(task);
        }
    }

    void run(String url, String dir, String ext, DownloadCallback callback) {
        DownloadInfo info = new DownloadInfo();
        info.downloadId = nextId.getAndIncrement();
        info.url = url;
        try {
            File folder = TextUtils.isEmpty(dir) ? new File(context.getFilesDir(), "download") : new File(dir);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            String name = Uri.parse(url).getLastPathSegment();
            if (name != null) {
                name = new File(name).getName();
            }
            File target = new File(folder, (TextUtils.isEmpty(name) ? String.valueOf(info.downloadId) : name) + (ext == null ? "" : ext));
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                info.totalBytes = body.contentLength();
                callback.onLoadStart(info);
                long reported = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        info.currentBytes += n;
                        if (info.currentBytes - reported >= PROGRESS_STEP) {
                            reported = info.currentBytes;
                            callback.onLoadProgress(info);
                        }
                    }
                }
            }
            info.filePath = target.getAbsolutePath();
            callback.onLoadComplete(info);
        } catch (SocketTimeoutException e) {
            callback.onLoadTimeOut(e);
        } catch (Exception e) {
            callback.onLoadFailure(e);
        }
    }
}
