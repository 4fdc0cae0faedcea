/*
 * Wraps a platform ValueCallback behind the MTValueCallback interface for string arrays, handing
 * each received array to it unchanged.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.ValueCallback;

import com.meituan.mtwebkit.MTValueCallback;

public final class HistoryValueCallback implements MTValueCallback<String[]> {
    public final ValueCallback callback;

    public HistoryValueCallback(final ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(String[] value) {
        callback.onReceiveValue(value);
    }
}
