/*
 * Base for upload jobs. Each task carries one SendAction plus the LoganService and
 * UploadRecordStore instances taken at construction. It reports progress through an optional
 * StatusCallback and an optional upload-status listener. Subclasses supply run(), and the helpers
 * here hash files and forward statuses.
 */
package com.dianping.networklog;

import com.dianping.networklog.util.IoUtils;

import java.io.File;

abstract class NetworkLogTask implements Runnable {

    public interface StatusCallback {
        void onStatus(int status);
    }

    protected LoganService helper;
    protected SendAction model;
    protected UploadRecordStore manager;
    protected StatusCallback callback;
    private Logan.OnLisenterUploadStatus uploadStatusListener;


    public NetworkLogTask(SendAction model) {
        this(model, LoganService.getInstance(), UploadRecordStore.getInstance());
    }

    public String encodeFile(File file) {
        // Returns the MD5 of the file's contents, computed by IoUtils.
        return IoUtils.md5OfFile(file);
    }

    private NetworkLogTask(SendAction model, LoganService helper, UploadRecordStore manager) {
        this.model = model;
        this.helper = helper;
        this.manager = manager;
    }

    public void reportFailure() {
        // The field is read once into a local, so a concurrent setCallback(null) between the check
        // and the call cannot cause a NullPointerException. With no callback set, the failure is
        // dropped.
        StatusCallback callback = this.callback;
        if (callback != null) {
            callback.onStatus(10002);
        }
    }

    public void setUploadStatusListener(Logan.OnLisenterUploadStatus listener) {
        this.uploadStatusListener = listener;
    }

    public void setCallback(StatusCallback callback) {
        this.callback = callback;
    }

    public void notifyUploadStatus(String date, int status) {
        // Uses the same local-copy pattern, and nothing is sent when no listener is set.
        Logan.OnLisenterUploadStatus uploadStatusListener = this.uploadStatusListener;
        if (uploadStatusListener != null) {
            uploadStatusListener.onLisenterUploadLogStatus(date, status);
        }
    }
}
