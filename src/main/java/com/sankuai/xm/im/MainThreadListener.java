/*
 * Session callback that moves both outcomes onto the main thread. onFailure and onSuccess each
 * post a TraceUtils-wrapped runnable to one main-looper Handler, and that runnable calls
 * onMainFailure or onMainSuccess with the original arguments. The posting calls return at once.
 * The subclass methods run later, in the order they were posted.
 */
package com.sankuai.xm.im;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.xm.base.trace.TraceUtils;

public abstract class MainThreadListener<T> implements SessionCallback<T> {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onMainFailure(int code, String message);

    public abstract void onMainSuccess(T t);

    public MainThreadListener() {
    }

    @Override // com.sankuai.xm.im.SessionCallback
    public final void onFailure(final int code, final String message) {
        this.mainHandler.post(TraceUtils.wrap(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                MainThreadListener.this.onMainFailure(code, message);
            }
        }));
    }

    @Override // com.sankuai.xm.im.SessionCallback
    public final void onSuccess(final T t) {
        this.mainHandler.post(TraceUtils.wrap(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                MainThreadListener.this.onMainSuccess(t);
            }
        }));
    }
}
