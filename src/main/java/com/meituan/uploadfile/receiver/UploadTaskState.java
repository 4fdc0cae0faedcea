/*
 * Progress record for one upload task: the file path, bucket and task id are fixed at
 * construction, while byte counts and retries are mutable.
 */
package com.meituan.uploadfile.receiver;

public final class UploadTaskState {
    public final String filePath;
    public final String bucketName;
    public final String taskId;
    /**
     * The byte counts and the retry count start at 0 until the setters are called.
     */
    public long totalBytes;
    public long uploadedBytes;
    public int retryCount;

    public UploadTaskState(String filePath, String bucketName, String taskId) {
        this.filePath = filePath;
        this.bucketName = bucketName;
        this.taskId = taskId;
    }

    public final long getTotalBytes() {
        return totalBytes;
    }

    public final long getUploadedBytes() {
        return uploadedBytes;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public final void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
