/*
 * Handles a successful Pike upload on the manager's scheduler thread: in mode 0 it removes the
 * sent pack from the head of the upload queue and reports its size and the remaining count. It
 * then marks the manager idle and lets it tear down if it was stopped and the queue is now empty.
 */
package com.meituan.sankuai.navisdk.uploadloc;

import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;

import java.io.Serializable;

public final class CallbackRunnable implements Runnable {

    public final int mode;

    public final Object owner;

    public final Serializable data;

    public final Object extra;

    public CallbackRunnable(int mode, Serializable data, Object owner, Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                byte[] bytes = (byte[]) this.data;
                CrossroadUploadManager.DataPack dataPack = (CrossroadUploadManager.DataPack) this.extra;
                CrossroadUploadManager uploadManager = (CrossroadUploadManager) this.owner;
                try {
                    // checkAndUpload sent the queue head without removing it, so success removes
                    // the head here.
                    uploadManager.mUploadQueue.poll();
                    int length = bytes.length;
                    int remaining = uploadManager.mUploadQueue.size();
                    CrossroadUploadManager.CrossroadReporter.reportUpload(length, remaining, true);
                    LoganProxy.w("Shadow-MtNavi-CrossroadUploadManager Upload success: time=" + dataPack.getTimestamp(), 3);
                } finally {
                    // Runs even if reporting throws, so the status never stays at uploading and
                    // blocks later checks.
                    uploadManager.mUploadStatus = 0;
                    uploadManager.cleanupIfNeeded();
                }
                return;
            }
            default: {
                // Other modes served a live-list library that this app does not hold.
                throw new IllegalStateException("mode " + this.mode);
            }
        }
    }
}
