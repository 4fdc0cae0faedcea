/*
 * Wraps a platform ValueCallback so it can be used where an MTValueCallback of Uri arrays is
 * expected, forwarding each received array unchanged.
 */
package com.meituan.mtwebkit.internal.system;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.meituan.mtwebkit.MTValueCallback;

public final class FileChooserValueCallback implements MTValueCallback<Uri[]> {
    public final ValueCallback callback;

    public FileChooserValueCallback(final ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Uri[] value) {
        callback.onReceiveValue(value);
    }
}
