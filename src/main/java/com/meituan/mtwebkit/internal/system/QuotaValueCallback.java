/*
 * Adapts an MTValueCallback of Long to the platform ValueCallback interface, so a quota result
 * from the platform reaches it unchanged.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.ValueCallback;

import com.meituan.mtwebkit.MTValueCallback;

public final class QuotaValueCallback implements ValueCallback<Long> {
    public final MTValueCallback<Long> callback;

    public QuotaValueCallback(final MTValueCallback<Long> callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Long value) {
        callback.onReceiveValue(value);
    }
}
