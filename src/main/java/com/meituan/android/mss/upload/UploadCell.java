/*
 * Holds one upload and its running state for UploadManager. The constructor copies the bucket and
 * object key from the request and can add a Content-MD5 header. UploadManager then sets status,
 * timing and size while the cell moves between its waiting and running maps, and its listener
 * reads them for monitor reports.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;

import java.io.File;
import java.util.HashMap;

public final class UploadCell {

    public final UploadRequest request;
    public final String bucket;
    public final String objectKey;
    public final String cellId;

    public final MssCallback callback;
    /**
     * 0 when created, 1 waiting, 2 running, 3 succeeded, 4 failed; UploadManager sets values 1 to
     * 4 and only promotes cells still at 1.
     */
    public int status;
    public final String filePath;
    /**
     * When not empty, reportUploadMonitor also reports under this tag as well as under the common
     * key.
     */
    public String tag;

    public final HashMap<String, String> headers = new HashMap<>(); //http头部信息

    //监控统计数据, 监控使用，主线程和子线程都会访问。
    public long fileSize;
    /**
     * Set when the request is accepted, before any queue wait, so monitor elapsed times include
     * time spent waiting.
     */
    public volatile long startTime; //start run时设置
    public volatile long sendTime; //开始上传数据时设置
    public boolean useTunnel;    //使用哪个通道上传

    public UploadCell(UploadRequest uploadRequest, String id, String filePath,
                      MssCallback callback) {
        this.request = uploadRequest;
        this.bucket = uploadRequest.bucket;
        this.objectKey = uploadRequest.objectKey;
        this.cellId = id;
        this.filePath = filePath;
        this.callback = callback;
        this.status = 0;
        // The whole file is hashed here, on the caller's thread and inside UploadManager's
        // synchronized upload, before the cell is queued.
        if (uploadRequest.md5Enabled) {
            headers.put("Content-MD5", com.android.meituan.multiprocess.FileUtils2.encodeBase64(com.android.meituan.multiprocess.FileUtils2.md5(new File(filePath))));
        }
    }

    public final String getBucket() {
        return this.bucket;
    }

    public final long getFileSize() {
        return this.fileSize;
    }

    public final String getCellId() {
        return this.cellId;
    }

    public final MssCallback getCallback() {
        return this.callback;
    }

    public final String getObjectKey() {
        return this.objectKey;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }
}
