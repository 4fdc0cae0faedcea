/*
 * Per-thread Cronet response info that reads as null until set, so callers must check for null.
 */
package com.meituan.cronet;

import org.chromium.meituan.net.UrlResponseInfo;

public final class ResponseInfoLocal extends ThreadLocal<UrlResponseInfo> {
    @Override
    public final UrlResponseInfo initialValue() {
        return null;
    }
}
