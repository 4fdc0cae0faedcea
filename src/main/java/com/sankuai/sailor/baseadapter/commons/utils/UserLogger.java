/*
 * Writes tagged log lines to Logan without doing the write on the main thread. A logMessage call
 * on the main thread becomes a message to a LogHandler running on a lazily started "wmelog"
 * HandlerThread. Calls from other threads write directly. When logFormatted is called on the main
 * thread with arguments, it posts a PushTask through ThreadUtils2 instead.
 */
package com.sankuai.sailor.baseadapter.commons.utils;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushTask;
import com.dianping.networklog.Logan;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;

/**
 * 日志写入器.
 *
 */
public final class UserLogger {
    /**
     * Created on the first logMessage call made on the main thread. Only the main thread checks
     * and assigns this field, so its creation cannot race with itself.
     */
    @Nullable
    public static LogHandler logHandler;

    public static void logFormatted(String fmt, Object... args) {
        if (args.length > 0) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                ThreadUtils2.postTask(new PushTask(fmt, args, 1));
                return;
            }
            logMessage(fmt, String.format("UserLogger init failed~~~", args));
            return;
        }
        logMessage(fmt, "UserLogger init failed~~~");
    }

    public static void logMessage(String tag, String msg) {
        String logMsg = androidx.camera.core.impl.utils.VideoEventAndStringSteps.concat(tag, ":", msg);
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (logHandler == null) {
                HandlerThread handlerThread = new HandlerThread("wmelog");
                handlerThread.start();
                logHandler = new LogHandler(handlerThread.getLooper());
            }
            Message message = Message.obtain();
            // A what of 2 makes LogHandler write with 3, the same second argument the direct path
            // below uses.
            message.what = 2;
            message.obj = logMsg;
            logHandler.sendMessage(message);
        } else {
            Logan.w(logMsg, 3);
        }
    }
}
