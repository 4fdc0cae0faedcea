/*
 * Mutable description of one file transfer: key, local path, url, size, timeout, retry and
 * priority settings, plus a TransferInfo status record and a TransferExtra. Only the max retry
 * count is read and written under the object's lock; the other fields have no locking.
 */
package com.sankuai.xm.file.bean;

/**
 * 文件传输任务
 */
public final class TransferTask {
    public int progress = 0;
    /**
     * Defaults are type 1 and at most 3 retries; url starts null while the other strings start
     * empty.
     */
    public int type = 1;
    public String key = "";
    public long size = 0;
    public String path = "";
    public long timeout = 0;
    public String url;
    public int maxRetries = 3;
    public int retryCount = 0;
    public int priority = 0;

    public TransferInfo info = new TransferInfo();
    public TransferExtra extra = new TransferExtra();

    public TransferExtra getExtra() {
        return extra;
    }

    public String getKey() {
        return key;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getProgress() {
        return progress;
    }

    public String getUrl() {
        return url;
    }

    public synchronized int getMaxRetries() {
        return maxRetries;
    }

    public TransferInfo getInfo() {
        // If the public info field was set to null, a fresh empty record replaces it, so
        // setInfoCode and setProgress never dereference null.
        if (info == null) {
            info = new TransferInfo();
        }
        return info;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public void setExtra(TransferExtra extra) {
        this.extra = extra;
    }

    public void setInfoCode(int errorCode) {
        getInfo().errorCode = errorCode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setProgress(int status) {
        // The argument is stored both as progress and as info.status, keeping the two equal.
        this.progress = status;
        getInfo().status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public synchronized void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }


}
