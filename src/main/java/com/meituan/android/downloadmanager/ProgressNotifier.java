/*
 * Captures a download id and a byte count at construction and forwards both, unchanged and in that
 * order, to onLoadProgress whenever dispatch runs; a RemoteException from the callee propagates to
 * the dispatcher.
 */
package com.meituan.android.downloadmanager;

import android.os.RemoteException;

/**
 * ServiceCallback implementation that notifies download progress to ICallbackService.
 *
 */
public final class ProgressNotifier implements MultiDownloadService.ServiceCallback {

    public final long downloadId;
    public final long totalBytes;

    public ProgressNotifier(long downloadId, long totalBytes) {
        this.downloadId = downloadId;
        this.totalBytes = totalBytes;
    }

    @Override
    public final void dispatch(ICallbackService callbackService) throws RemoteException {
        callbackService.onLoadProgress(downloadId, totalBytes);
    }
}
