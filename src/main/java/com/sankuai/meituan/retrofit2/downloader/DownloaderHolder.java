/*
 * Process-wide holder of a single Downloader. init builds it from a DownloadConfig once, and
 * getInstance hands it out or throws NullPointerException when init has not run.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

public final class DownloaderHolder {
    public static Downloader instance;
    /**
     * Volatile so that isInitPending can read it without taking the class lock that init holds.
     */
    public static volatile boolean initPending = true;

    public static synchronized void init(DownloadConfig downloadConfig) {
        // Later calls are ignored, so the first config wins.
        if (!initPending) {
            return;
        }
        Context context = downloadConfig.getContext();
        Downloader downloader =
                new Downloader(context, new DownloadCallManager(downloadConfig.getCallFactory()),
                        downloadConfig.getNetworkType(), downloadConfig.getListener());
        instance = downloader;
        initPending = false;
    }

    public static Downloader getInstance() {
        Downloader downloader;
        synchronized (DownloaderHolder.class) {
            downloader = instance;
            if (downloader == null) {
                throw new NullPointerException("宿主需要调用config()执行装配任务！");
            }
        }
        return downloader;
    }

    public static boolean isInitPending() {
        return initPending;
    }
}
