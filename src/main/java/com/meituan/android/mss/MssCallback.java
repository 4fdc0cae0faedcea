package com.meituan.android.mss;

/**
 * Told how an object-store call ended (on the main thread for uploads), and of its progress.
 */
public interface MssCallback<T, U> {

    void onSuccess(T result);

    void onFailure(U error);

    default void onProgress(long progress, long max) {
    }
}
