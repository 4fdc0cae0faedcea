/*
 * Base for tasks that must run on Android's main thread: run() calls execute() at once when
 * already on the main looper, and otherwise posts it to a shared main-looper Handler. Subclasses
 * put their work in execute() and can be handed to any thread or executor.
 */
package com.sankuai.xm.base.util;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadRunnable implements Runnable {

    /**
     * One Handler shared by every instance, created when the class loads and bound to the main
     * Looper.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void run() {
        // From the main thread execute() runs synchronously; from any other thread run() returns
        // before execute() has run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            execute();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    execute();
                }
            });
        }
    }

    public abstract void execute();
}
