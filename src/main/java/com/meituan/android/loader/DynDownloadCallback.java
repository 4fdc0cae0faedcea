package com.meituan.android.loader;

/**
 * Told once whether the files that {@link DynLoader#toggleDownload} was asked for are ready.
 */
public interface DynDownloadCallback {
    void onDynDownloadSuccess();

    void onDynDownloadFailure();
}
