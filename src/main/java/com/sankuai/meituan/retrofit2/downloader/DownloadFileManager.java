/*
 * Owns the on-disk download directory: it creates the directory on construction, hands out temp
 * file paths inside it and removes old files from it on a background thread. The deletion pass in
 * cleanStaleFiles and getTempFile lock the same manager object, so a temp path cannot be handed
 * out while that pass is deleting files.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.Scope;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.meituan.retrofit2.LogRegistry;

import java.io.File;

public final class DownloadFileManager {
    public final Context context;
    public final File downloadDir;
    public final LogRegistry.Logger listener;

    public DownloadFileManager(Context context, LogRegistry.Logger logger) {
        this.context = context;
        // The directory is the File returned by CipStorage.V, created with its parents if it does
        // not exist yet.
        File downloadDirFile = CipStorage.V(context, "mtplatform", "retrofit_download", Scope.f);
        this.downloadDir = downloadDirFile;
        if (!downloadDirFile.exists()) {
            this.downloadDir.mkdirs();
        }
        this.listener = logger;
    }

    // Runs at most every two days and deletes files older than five days.
    public static void cleanStaleFiles(DownloadFileManager downloadFileManager) {
        File file = downloadFileManager.downloadDir;
        if (file.exists() && file.isDirectory()) {
            // lastCleanTime is read through r under download_last_clean_time, with 0 as the
            // default. The pass runs only when more than 172800000 ms have passed, so a last clean
            // 86400000 ms ago is skipped.
            long lastCleanTime = CipStorage
                    .E(downloadFileManager.context, 2, "mtplatform")
                    .r("download_last_clean_time", 0L);
            if (System.currentTimeMillis() - lastCleanTime > 172800000) {
                synchronized (downloadFileManager) {
                    File[] listFiles = file.listFiles();
                    if (listFiles != null && listFiles.length > 0) {
                        String sizeMessage = "delete stale file list size: " + listFiles.length;
                        LogRegistry.Logger logger = downloadFileManager.listener;
                        if (logger != null) {
                            logger.log(sizeMessage);
                        }
                        for (File child : listFiles) {
                            if (child != null && child.exists()) {
                                long lastModified = child.lastModified();
                                // Files whose lastModified is 0 or less are kept. Otherwise age
                                // decides: a file modified 518400000 ms (six days) ago exceeds
                                // 432000000 and is deleted, while one from three days ago is kept.
                                if (lastModified <= 0 || System.currentTimeMillis() - lastModified <= 432000000) {
                                    continue;
                                } else {
                                    child.delete();
                                    String deleteMessage = "delete stale file: " + child.getPath();
                                    LogRegistry.Logger logger2 = downloadFileManager.listener;
                                    if (logger2 != null) {
                                        logger2.log(deleteMessage);
                                    }
                                }
                            }
                        }
                    }
                    // The current time is passed to h0 with the same key given to r. This happens
                    // after every pass that took the lock, even when the directory was empty.
                    CipStorage
                            .E(downloadFileManager.context, 2, "mtplatform")
                            .h0(System.currentTimeMillis(), "download_last_clean_time");
                }
            }
        }
    }

    /**
     * Returns name plus .tmp inside the download directory (a.apk gives a.apk.tmp), or null when
     * the directory is missing. DownloadTask reports a null result as error -106.
     */
    public final synchronized File getTempFile(String name) {
        File file = this.downloadDir;
        if (file != null && file.exists() && this.downloadDir.isDirectory()) {
            return new File(this.downloadDir, name +
                    ".tmp");
        }
        return null;
    }

    public final void startCleanupAsync() {
        // The cleanup runs on a named thread that swallows any Throwable, so a cleanup failure
        // does not reach the caller of startCleanupAsync.
        JarvisExecutors.newNamedThread(new Runnable() {
            @Override
            public final void run() {
            	DownloadFileManager downloadFileManager = DownloadFileManager.this;
                try {
                    LogRegistry.Logger logger = downloadFileManager.listener;
                    if (logger != null) {
                        logger.log("tryRemoveStaleFile...");
                    }
                    DownloadFileManager.cleanStaleFiles(downloadFileManager);
                } catch (Throwable ignored) {
                }
            }
        }, "rt-downloader-rsf").start();
    }
}
