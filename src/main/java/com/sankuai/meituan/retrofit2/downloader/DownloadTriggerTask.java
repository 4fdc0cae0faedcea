/*
 * Runnable that Downloader submits to the shared executor when a request's network type does not
 * match; run catches and ignores any Throwable.
 */
package com.sankuai.meituan.retrofit2.downloader;

public final class DownloadTriggerTask implements Runnable {
    public final Downloader downloader;

    public DownloadTriggerTask(Downloader downloader, DownloadInfo2 downloadInfo2) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        try {
            this.downloader.getClass();
        } catch (Throwable ignored) {
        }
    }
}
