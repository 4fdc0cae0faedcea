/*
 * Result callback that never calls deliver on the reporting thread. onResult posts a
 * TraceUtils-wrapped runnable to a Handler on the main looper, and that runnable calls deliver
 * with the same value on the main thread.
 */
package com.sankuai.xm.im;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.xm.base.trace.TraceUtils;

public abstract class MainThreadCallback<T> extends IMClient.ResultCallback<T> {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void deliver(final T t);

    public MainThreadCallback() {
    }

    @Override // com.sankuai.xm.im.IMClient.ResultCallback
    public final void onResult(final T t) {
        this.mainHandler.post(TraceUtils.wrap(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                MainThreadCallback.this.deliver(t);
            }
        }));
    }
}
