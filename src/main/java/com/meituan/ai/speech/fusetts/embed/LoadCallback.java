package com.meituan.ai.speech.fusetts.embed;

/**
 * Told whether the embedded engine's native library is loaded; the message says why not.
 */
public interface LoadCallback {
    void onSuccess();

    void onFail(String error);
}
