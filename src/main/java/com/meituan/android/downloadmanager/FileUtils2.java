package com.meituan.android.downloadmanager;

import android.text.TextUtils;

import com.meituan.android.downloadmanager.callback.DownloadCallback;

/**
 * One download as a job of the download pool (DownloadExecutor): the same URL saved into the same
 * folder with the same extension is the same job.
 */
public final class FileUtils2 implements Runnable {

    final DownloadManager2 manager;
    final String url;
    final String dir;
    final String ext;
    final DownloadCallback callback;

    FileUtils2(DownloadManager2 manager, String url, String dir, String ext, DownloadCallback callback) {
        this.manager = manager;
        this.url = url;
        this.dir = dir;
        this.ext = ext;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.run(url, dir, ext, callback);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FileUtils2)) {
            return false;
        }
        FileUtils2 other = (FileUtils2) o;
        return TextUtils.equals(url, other.url) && TextUtils.equals(dir, other.dir) && TextUtils.equals(ext, other.ext);
    }

    @Override
    public int hashCode() {
        return (url + "|" + dir + "|" + ext).hashCode();
    }
}
