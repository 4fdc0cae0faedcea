package com.meituan.android.uptodate;

import android.content.Context;
import android.os.Handler;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Singleton holding the scheduled thread pool used by the updater.
 */
public final class UpdateExecutor {
    
    public static volatile UpdateExecutor instance;
    public ScheduledExecutorService executor;

    /**
     * This method provides a reference to the singleton object.
     * 
     * @param context
     *            Context of the application.
     * @return the singleton object.
     */
    public static UpdateExecutor getInstance(Context context) {
        // The first call must come from a thread with a Looper, since new Handler() throws without
        // one. It also needs a non-null context. On failure instance stays null and the next call
        // retries; after success the context is ignored.
        if (instance == null) {
            synchronized (UpdateExecutor.class) {
                if (instance == null) {
                    UpdateExecutor localInstance = new UpdateExecutor();
                    new Handler();
                    localInstance.executor = JarvisExecutors.createScheduledPool(5, "update-pool");
                    context.getApplicationContext();
                    instance = localInstance;
                }
            }
        }
        return instance;
    }

}
