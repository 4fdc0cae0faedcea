/*
 * Lets an MTDownloadListener receive the platform WebView's download events: the adapter is
 * registered with the system WebView and forwards every onDownloadStart, with all five arguments
 * unchanged, to the wrapped listener.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.DownloadListener;

import com.meituan.mtwebkit.MTDownloadListener;

public final class DownloadListenerAdapter implements DownloadListener {
    public final MTDownloadListener listener;

    public DownloadListenerAdapter(MTDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadStart(
            String url,
            String userAgent,
            String contentDisposition,
            String mimetype,
            long contentLength) {
        this.listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    }
}
