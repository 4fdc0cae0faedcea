/*
 * Handles a failed Pike upload on the manager's scheduler thread: it logs the failure, reports it
 * as a network error with a snapshot of the manager's state, sends a failed-upload metric, then
 * marks the manager idle. The pack is not removed, so it stays at the queue head and is sent again
 * on a later check unless it has passed the timeout by then.
 */
package com.meituan.sankuai.navisdk.uploadloc;

import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;

public final class UploadFailureTask implements Runnable {

    public final CrossroadUploadManager manager;

    public final CrossroadUploadManager.DataPack pack;

    public final String message;

    public final int code;

    public final byte[] data;

    public UploadFailureTask(CrossroadUploadManager manager, CrossroadUploadManager.DataPack pack, String message, int code, byte[] data) {
        this.manager = manager;
        this.pack = pack;
        this.message = message;
        this.code = code;
        this.data = data;
    }

    @Override
    public final void run() {
        CrossroadUploadManager.DataPack dataPack = this.pack;
        String errorMsg = this.message;
        int errorCode = this.code;
        byte[] bytes = this.data;
        CrossroadUploadManager uploadManager = this.manager;
        try {
            LoganProxy.w("Shadow-MtNavi-CrossroadUploadManager Upload Fail: time=" + dataPack.getTimestamp() + ", msg=" + errorMsg, 3);
            Exception exc = new Exception("Upload failed: code=" + errorCode + ", msg=" + errorMsg);
            int queueSize = uploadManager.mUploadQueue.size();
            CrossroadUploadManager.UploadConfig uploadConfig = uploadManager.mConfig;
            // Read before the finally block resets it, so the report shows 1, uploading.
            int uploadStatus = uploadManager.mUploadStatus;
            boolean running = uploadManager.mRunning;
            CrossroadUploadManager.CrossroadReporter.reportException("crossroad_upload_network_error", exc, queueSize, uploadConfig, uploadStatus, running);
            int length = bytes.length;
            int remaining = uploadManager.mUploadQueue.size();
            CrossroadUploadManager.CrossroadReporter.reportUpload(length, remaining, false);
        } finally {
            // Lets the next check resend; unlike the success path, this does not call
            // cleanupIfNeeded.
            uploadManager.mUploadStatus = 0;
        }
    }
}
