package com.sankuai.statictunnel.upload;

import com.sankuai.statictunnel.download.DownloadResult;

/**
 * What an upload's caller hears back; CallbackDispatcher calls it off the upload thread.
 */
public interface UploadCallback {

    void onSuccess(DownloadResult result);

    void onFailure(DownloadResult result);

    void onProgress(int progress, long total);
}
