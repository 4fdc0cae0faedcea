package com.meituan.android.downloadmanager;

import android.os.RemoteException;

import com.meituan.android.upgrade.download.UpgradeDownloadListener;

/**
 * RemoteTask to be used for downloads cancellation. It cancels the download on the remote
 * IMultiDownloadService (when connected) and then finishes the cancellation in DownloadManager2.
 */
public final class CancelTask implements DownloadManager2.RemoteTask {

    public final DownloadManager2 manager;
    public final String taskId;
    public final UpgradeDownloadListener listener;

    public CancelTask(DownloadManager2 manager, String taskId, UpgradeDownloadListener listener) {
        this.manager = manager;
        this.taskId = taskId;
        this.listener = listener;
    }

    @Override
    public final void run() throws RemoteException {
        // service is null while the remote IMultiDownloadService is not connected; the local
        // cancellation below still runs in that case.
        IMultiDownloadService service = manager.service;
        if (service != null) {
            service.cancel(taskId);
        }
        // Not reached if the remote cancel throws RemoteException; that exception propagates to
        // the caller of run.
        DownloadManager2.cancelInternal(manager, listener, taskId);
    }
}
