package com.sankuai.xm.im.transfer.download;

/**
 * Told how a message's file download ends (IMClient.downloadFile): its url, the file's path and the file status, 3
 * saved or 4 failed.
 */
public interface DownloadTask {
    void onStatusChanged(String url, String path, int status);
}
