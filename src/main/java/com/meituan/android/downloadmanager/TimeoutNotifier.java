/*
 * Holds one SocketTimeoutException and reports it to onLoadTimeOut, not onLoadFailure, on each
 * dispatch.
 */
package com.meituan.android.downloadmanager;

import android.os.RemoteException;

import com.meituan.android.downloadmanager.model.DownloadException;

import java.net.SocketTimeoutException;

/**
 * ServiceCallback implementation that notifies a download timeout to ICallbackService.
 *
 */
public final class TimeoutNotifier implements MultiDownloadService.ServiceCallback {

    public final SocketTimeoutException timeoutCause;

    public TimeoutNotifier(SocketTimeoutException timeoutCause) {
        this.timeoutCause = timeoutCause;
    }

    @Override
    public final void dispatch(ICallbackService callbackService) throws RemoteException {
        // Wrapping records the class name, so toThrowable on the receiving side rebuilds a
        // SocketTimeoutException through its public String constructor.
        callbackService.onLoadTimeOut(new DownloadException(timeoutCause));
    }
}
