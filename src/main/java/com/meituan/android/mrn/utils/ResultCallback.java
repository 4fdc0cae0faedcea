package com.meituan.android.mrn.utils;

/**
 * Receives the result of an MRN background step (for example the stored page exit reports).
 */
public interface ResultCallback {
    void onSuccess(Object result);
}
