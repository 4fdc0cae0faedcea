/*
 * Five hooks: start, progress and complete get a non-null DownloadInfo; timeout and failure get
 * only an Exception.
 */
package com.meituan.android.downloadmanager.callback;

import androidx.annotation.NonNull;

import com.meituan.android.downloadmanager.model.DownloadInfo;

public interface DownloadCallback {

    void onLoadStart(@NonNull DownloadInfo info);

    void onLoadProgress(@NonNull DownloadInfo info);

    void onLoadComplete(@NonNull DownloadInfo info);

    void onLoadTimeOut(Exception e);

    void onLoadFailure(Exception e);
}
