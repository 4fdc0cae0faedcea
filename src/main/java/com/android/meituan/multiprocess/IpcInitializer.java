/*
 * Stores the application context and runs the given callback. It then counts down a one-shot latch
 * for the channel name, so any thread waiting on that latch can proceed.
 */
package com.android.meituan.multiprocess;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.msi.init.MsiInit$Callback;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public final class IpcInitializer {
    public static Context appContext;
    public static final Object lock = new Object();
    public static final HashMap<String, CountDownLatch> latches = new HashMap<>();

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized void initialize(Context context, MsiInit$Callback callback) {
        CountDownLatch countDownLatch;
        synchronized (IpcInitializer.class) {
            if (context != null) {
                // The application context is stored, not the context that was passed in.
                appContext = context.getApplicationContext();
            }
            callback.accept(new biz.k11i.xgboost.util.a_2(0));
            String str = null;
            // TextUtils.isEmpty(null) is true, so the name is always "ipc_channel".
            if (TextUtils.isEmpty(null)) {
                str = "ipc_channel";
            }
            // The latch map has its own lock, separate from the class monitor.
            synchronized (lock) {
                HashMap<String, CountDownLatch> hashMap = latches;
                countDownLatch = hashMap.get(str);
                if (countDownLatch == null) {
                    // With a count of 1, one countDown releases every waiter; later countDown
                    // calls on a latch already at zero have no effect.
                    countDownLatch = new CountDownLatch(1);
                    hashMap.put(str, countDownLatch);
                }
            }
            countDownLatch.countDown();
        }
    }
}
