/*
 * Saves one message through MessageCache.saveMessage, which puts the stored entry into a Result2
 * holder. On success, afterSave runs on that entry and the entry is passed to the callback. A
 * failed save skips afterSave and reports code 10019 instead. All of this runs inside a "save_msg"
 * trace that records any throwable and rethrows it.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.trace.TraceType;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.base.trace.annotation.Trace;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.message.MessageCallback;

public final class SaveMsgTask implements Runnable {
    public final MessageCache proxy;
    public final CacheEntry message;
    public final String[] args;
    public final MessageCallback callback;

    public SaveMsgTask(MessageCache proxy, CacheEntry message, String[] args, MessageCallback callback) {
        this.proxy = proxy;
        this.message = message;
        this.args = args;
        this.callback = callback;
    }

    @Override
    @Trace(name = "save_msg", type = TraceType.normal)
    public final void run() {
        MessageCache cache = proxy;
        final boolean success;
        Result2<CacheEntry> msg;

        try {
            TraceUtils.beginTrace(TraceType.normal, "save_msg", null, new Object[0]);

            msg = new Result2<>();
            // The saved entry comes back through msg, while the return value only signals success.
            success = MessageCache.saveMessage(msg, cache, message, args);
            final Callback cb = callback;

            if (success) {
                CacheEntry value;

                value = msg.getValue();
                // afterSave and the callback both receive the entry from the holder, not the
                // message passed in.
                MessageCache.afterSave(cache, value, false);
                if (cb != null) {
                    cb.onSuccess(value);
                }
            } else if (cb != null) {
                cb.onFailure(10019, "添加消息失败");
            }
            // endTrace runs only when nothing was thrown; thrown errors go to traceException
            // instead.
            TraceUtils.endTrace(null);
        } catch (Throwable e) {
            TraceUtils.traceException(e);
            throw e;
        }
    }
}
