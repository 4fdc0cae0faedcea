package com.meituan.android.loader;

/**
 * A download callback whose listeners override only the events they need; onDownloaded comes
 * first with the result of every file asked for.
 */
public abstract class DynDownloadListener implements DynDownloadCallback {
    public void onDownloaded(DynDownloadResult result) {
    }

    @Override
    public void onDynDownloadSuccess() {
    }

    @Override
    public void onDynDownloadFailure() {
    }
}
