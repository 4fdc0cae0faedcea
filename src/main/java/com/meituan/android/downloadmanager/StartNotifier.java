/*
 * Stores a download id and passes it to onLoadStart on each dispatch; the field is final, so one
 * instance can be dispatched repeatedly.
 */
package com.meituan.android.downloadmanager;

import android.os.RemoteException;

/**
 * ServiceCallback implementation that notifies download start to ICallbackService.
 *
 */
public final class StartNotifier implements MultiDownloadService.ServiceCallback {

    public final long downloadId;

    public StartNotifier(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public final void dispatch(ICallbackService callbackService) throws RemoteException {
        callbackService.onLoadStart(downloadId);
    }
}
