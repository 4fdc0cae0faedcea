/*
 * Passes each string result from the platform ValueCallback, such as a JavaScript evaluation
 * result, to the wrapped MTValueCallback unchanged.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.ValueCallback;

import com.meituan.mtwebkit.MTValueCallback;

public final class StringValueCallbackAdapter implements ValueCallback<String> {
    public final MTValueCallback<String> callback;

    public StringValueCallbackAdapter(MTValueCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(String value) {
        this.callback.onReceiveValue(value);
    }
}
