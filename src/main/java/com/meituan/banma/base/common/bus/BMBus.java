package com.meituan.banma.base.common.bus;

import android.os.Looper;

import com.meituan.banma.base.common.ThreadManager;
import com.squareup.otto.Bus;

/**
 * Otto bus wrapper whose posts always reach subscribers on the main thread.
 */
public class BMBus {
    private Bus mBus = new Bus();

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.mBus.post(event);
        } else {
            // Off the main thread, post returns before subscribers run.
            ThreadManager.executeOnUiThread(new Runnable() {
                public void run() {
                    BMBus.this.mBus.post(event);
                }
            });
        }
    }

    public void register(Object subscriber) {
        this.mBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        this.mBus.unregister(subscriber);
    }
}
