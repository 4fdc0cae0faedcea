/*
 * Keeps one exception from construction and, on every dispatch, wraps it in a new
 * DownloadException carrying its class name, message and stack frames, then passes that to
 * onLoadFailure.
 */
package com.meituan.android.downloadmanager;

import android.os.RemoteException;

import com.meituan.android.downloadmanager.model.DownloadException;

/**
 * ServiceCallback implementation that notifies a download failure to ICallbackService.
 *
 */
public final class FailureNotifier implements MultiDownloadService.ServiceCallback {

    public final Exception failureCause;

    public FailureNotifier(Exception failCause) {
        this.failureCause = failCause;
    }

    @Override
    public final void dispatch(ICallbackService callbackService) throws RemoteException {
        callbackService.onLoadFailure(new DownloadException(this.failureCause));
    }
}
