/*
 * Handles messages on the looper it is built with, which InitTask passes as the main looper;
 * posted runnables such as FlushTask also run there.
 */
package com.dianping.networklog.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dianping.networklog.Logan;

class UploadStatusHandler extends Handler {

    static final int WHAT_UPLOAD_STATUS = 273;

    private final InitTask initTask;

    public UploadStatusHandler(InitTask task, Looper looper) {
        super(looper);
        this.initTask = task;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Other message codes get only the base handling. obj is cast to String and passed on with
        // arg1 as the status code.
        if (message.what == WHAT_UPLOAD_STATUS) {
            int code = message.arg1;
            Logan.onListenerUploadLogStatus((String) message.obj, code);
        }
    }
}
