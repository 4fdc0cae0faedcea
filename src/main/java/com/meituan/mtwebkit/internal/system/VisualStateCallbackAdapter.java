/*
 * Forwards the platform visual-state completion, with its request id, to the wrapped MT callback;
 * when the callback is null, onComplete does nothing instead of throwing.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.WebView;

import com.meituan.mtwebkit.MTWebView;

public final class VisualStateCallbackAdapter extends WebView.VisualStateCallback {
    public final MTWebView.VisualStateCallback callback;

    public VisualStateCallbackAdapter(MTWebView.VisualStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(long requestId) {
        if (null != this.callback) {
            this.callback.onComplete(requestId);
        }
    }
}
