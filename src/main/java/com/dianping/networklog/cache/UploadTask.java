/*
 * Base for upload runnables that carry a LogRequest, a Range2 helper and a saved snapshot. A
 * listener and a status callback can be set after construction. The one-argument constructor fills
 * in a default helper and a fresh snapshot. Subclasses supply run and can use notifyError and
 * attachMd5.
 */
package com.dianping.networklog.cache;

import android.text.TextUtils;

import com.dianping.networklog.Logan;

@Deprecated
abstract class UploadTask implements Runnable {

    protected LogRequest request;
    protected Range2 helper;
    protected SavedSnapshot settings;
    protected Logan.OnLisenterUploadStatus listener;
    protected StatusCallback statusCallback;

    public interface StatusCallback {
        void onStatus(int status);
    }

    public UploadTask(LogRequest request) {
        this(request, Range2.defaultHelper(), SavedSnapshot.create());
    }

    public UploadTask(LogRequest request, Range2 helper, SavedSnapshot settings) {
        this.request = request;
        this.helper = helper;
        this.settings = settings;
    }

    public void setUploadListener(Logan.OnLisenterUploadStatus listener) {
        this.listener = listener;
    }

    public void setStatusCallback(StatusCallback callback) {
        this.statusCallback = callback;
    }

    public void notifyError() {
        // The callback is read into a local, so a concurrent setStatusCallback(null) cannot clear
        // it between the check and the call.
        StatusCallback callback = this.statusCallback;
        if (callback != null) {
            callback.onStatus(10002);
        }
    }

    public boolean attachMd5(LogRequest request) {
        // Null when the file is missing, a directory or unreadable; md5 then stays unchanged and
        // the method returns false.
        String md5 = FileUtils2.fileMd5(request.uploadFilePath);
        if (!TextUtils.isEmpty(md5)) {
            request.md5 = md5;
            return true;
        }
        return false;
    }
}
