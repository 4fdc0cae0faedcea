package com.meituan.mtwebkit;

/**
 * Receives one value produced asynchronously by the WebView kernel.
 */
public interface MTValueCallback<T> {
    void onReceiveValue(T value);
}
