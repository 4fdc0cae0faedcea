package com.meituan.android.yoda.interfaces;

import androidx.annotation.NonNull;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Hears one verification server request: its answer (a T, e.g. a YodaResult) for the request code, or its error.
 */
public interface ResultCallback<T> {
    void onSuccess(@NonNull Object result, String requestCode);

    void onError(String requestCode, @NonNull Error error);
}
