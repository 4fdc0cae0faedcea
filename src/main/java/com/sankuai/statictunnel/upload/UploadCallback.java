package com.sankuai.statictunnel.upload;

import com.sankuai.statictunnel.download.DownloadResult;

/**
 * What an upload's caller hears back; CallbackDispatcher calls it off the upload thread.
 */
public interface UploadCallback {

    void onSuccess(DownloadResult result);

    void onFailure(DownloadResult result);

    /** UploadManager hands the file's size first (as an int) and the bytes sent so far second. */
    void onProgress(int total, long progress);
}
