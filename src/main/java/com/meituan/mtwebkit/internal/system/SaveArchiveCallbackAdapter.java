/*
 * Forwards the file name that the platform reports after saving a web archive to the wrapped
 * MTValueCallback, unchanged, so callers receive it through the MT callback type.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.ValueCallback;

import com.meituan.mtwebkit.MTValueCallback;

public final class SaveArchiveCallbackAdapter implements ValueCallback<String> {
    public final MTValueCallback<String> callback;

    public SaveArchiveCallbackAdapter(MTValueCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(String filename) {
        this.callback.onReceiveValue(filename);
    }
}
